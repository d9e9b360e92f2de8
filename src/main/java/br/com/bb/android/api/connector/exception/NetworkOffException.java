/*
 * Network failure carrying a caller-supplied message and cause, with no formatting added.
 */
package br.com.bb.android.api.connector.exception;

public class NetworkOffException extends NetworkOutOfRangeException {
	
	private static final long serialVersionUID = 1L;

	public NetworkOffException(String message, Throwable cause) {
		super(message, cause);
	}

}
