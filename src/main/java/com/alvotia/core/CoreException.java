/*
 * Provides an AlvotiaException subtype with message, message-and-cause and no-argument
 * constructors.
 */
package com.alvotia.core;

public class CoreException extends AlvotiaException {

    private static final long serialVersionUID = 379313514765849112L;

    public CoreException(String message) {
        super(message);
    }

    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreException() {
        super();
    }
}
