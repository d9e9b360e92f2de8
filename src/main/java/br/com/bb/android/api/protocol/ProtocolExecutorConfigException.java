/*
 * Checked exception that ProtocolAccessor throws when no handler factory can be obtained; its
 * constructors accept a message, a cause, both or neither.
 */
package br.com.bb.android.api.protocol;

public class ProtocolExecutorConfigException extends Exception {
	private static final long serialVersionUID = -5741784459483818689L;

	public ProtocolExecutorConfigException(String message) {
		super(message);
	}

	public ProtocolExecutorConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProtocolExecutorConfigException(Throwable cause) {
		super(cause);
	}
	
	public ProtocolExecutorConfigException() {
		super();
	}
}
