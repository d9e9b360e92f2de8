package br.com.bb.android.api.connector.exception;

/**
 * Exceção que deve ser chamada para o erro no padrão de representação de url requerido em relativePath, *brazuka*
 * 
 *
 */
public class WrongRelativePathPatternRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 5717406227062406307L;

	public WrongRelativePathPatternRuntimeException(String message, Throwable t) {
		// The message is always this fixed text. The message argument does not appear in it.
		super("The relative path {1} requested isn't in conformation within the pattern <path>/<path>/<path>?<query_string>", t);
	}
}
