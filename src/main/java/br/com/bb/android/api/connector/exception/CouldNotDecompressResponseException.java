package br.com.bb.android.api.connector.exception;

/**
 * 
 * Exceção que deve ser chamada ao falhar a decompactação da resposta, em virtude de falhas na comunição.
 * 
 */
public class CouldNotDecompressResponseException extends Exception {

	private static final long serialVersionUID = -3682329318974568091L;

	public CouldNotDecompressResponseException(Throwable t) {
		// Only wraps the cause, so the message comes from it.
		super(t);
	}

}
