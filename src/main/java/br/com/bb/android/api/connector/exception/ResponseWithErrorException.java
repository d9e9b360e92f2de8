/*
 * Checked exception carrying a message, the raw JSON error body and an ErrorCode category, all set
 * once in the constructor and read back through getters.
 */
package br.com.bb.android.api.connector.exception;

/**
 * Exception utilizada para Erros que vem do media do barramento.
 * 
 *
 */
public class ResponseWithErrorException extends Exception {

	private static final long serialVersionUID = 1769060942355702379L;

	private String mJsonResponseError;
	private ErrorCode mErrorStatusCode;



	public ResponseWithErrorException(String message, String jsonResponseError, ErrorCode errorStatusCode) {
		super(message);
		mJsonResponseError = jsonResponseError;
		mErrorStatusCode = errorStatusCode;
	}



	/**
	 * Categories a thrower picks to classify the failure; whatever value is passed is stored as
	 * is.
	 */
	public enum ErrorCode {
		UNAUTHORIZED, SERVICE_ERROR, CLIENT_ERROR, SERVER_NOT_FOUND
	}

	public ErrorCode getErrorStatusCode() {
		return mErrorStatusCode;
	}



	public String getJsonResponseError() {
		return mJsonResponseError;
	}


}
