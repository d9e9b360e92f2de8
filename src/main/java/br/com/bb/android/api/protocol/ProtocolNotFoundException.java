package br.com.bb.android.api.protocol;

/**
 * Thrown when a service asked by an {@link ActionCallback} is not defined.
 */
public class ProtocolNotFoundException extends Exception {

    /**
     * Generated serial version ID.
     */
    private static final long serialVersionUID = 4092866821901757404L;

    /**
     * Constructor with service name.
     * @param message protocol not found message
     */
    public ProtocolNotFoundException(final String message) {
        super(message);
    }

    /**
     * Constructor with service name.
     * @param message protocol not found message
     * @param cause Exception cause
     */
    public ProtocolNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor with service name.
     * @param cause the Exception cause
     */
    public ProtocolNotFoundException(final Throwable cause) {
        super(cause);
    }

    /**
     * Constructor default
     * @param answerCallback ActionCallback not found
     */
    public ProtocolNotFoundException(Class<? extends ActionCallback> answerCallback) {
        // The message names the callback class. A null class throws NullPointerException.
        super("Protocal for " + answerCallback.getName());
    }

    /**
     * Constructor default
     */
    public ProtocolNotFoundException() {
        super();
    }
}
