package br.com.bb.android.api.connector.exception;

/**
 * Exceção que deve ser lançada quando o socket de comunicação não pode ser criado com o servidor remoto.
 * 
 */
public class CouldNotCreateHttpConnectionToServerException extends Exception {

	private static final long serialVersionUID = -6127815670148987689L;

	public CouldNotCreateHttpConnectionToServerException(Throwable exception) {
		// The message is fixed, and the cause keeps the original socket or connection failure.
		super("Could not create HTTP connection to server.", exception);
	}

}
