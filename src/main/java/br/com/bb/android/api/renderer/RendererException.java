/*
 * Checked exception with a message, declared by the rendering methods.
 */
package br.com.bb.android.api.renderer;

public class RendererException extends Exception {

	private static final long serialVersionUID = -1365209833828526997L;

	public RendererException(String message) {
		super(message);
	}

}
