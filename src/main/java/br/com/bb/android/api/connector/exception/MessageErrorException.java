package br.com.bb.android.api.connector.exception;

/**
 * Exception a respeito de uma falha na requisição enviada ao servidor.
 * 
 */
public class MessageErrorException extends Exception {

	private static final long serialVersionUID = 1L;
	private String mMessage;

	/**
	 * The text is kept in its own field, and getMessage returns it instead of the Throwable
	 * message.
	 */
	public MessageErrorException(String message) {
		super();
		mMessage = message;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

}
