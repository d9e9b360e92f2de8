/*
 * Checked wrapper around a cause, thrown by ProtocolFactoryProxy when reflection or protocol
 * lookup fails.
 */
package br.com.bb.android.api.protocol;

public class ProtocolHandlerFactoryException extends Exception {
	private static final long serialVersionUID = 8412181641108034587L;
	
	public ProtocolHandlerFactoryException(Throwable cause) {
		super(cause);
	}
}
