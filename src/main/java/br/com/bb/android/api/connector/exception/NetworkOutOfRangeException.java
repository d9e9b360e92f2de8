/*
 * Base checked exception for network failures; subclasses build the message and pass the cause.
 */
package br.com.bb.android.api.connector.exception;

public class NetworkOutOfRangeException extends Exception {

	private static final long serialVersionUID = 6379414883976982072L;

	public NetworkOutOfRangeException(String message, Throwable cause) {
		super(message, cause);
	}

}
