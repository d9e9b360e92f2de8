/*
 * Checked exception that carries only a message; its name marks a refused authentication.
 */
package ibt.ortc.api;

public class OrtcAuthenticationNotAuthorizedException extends Exception {

	private static final long serialVersionUID = -1160269792080151054L;

	public OrtcAuthenticationNotAuthorizedException(String message) {
		super(message);
	}

}
