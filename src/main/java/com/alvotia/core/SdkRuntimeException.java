/*
 * Unchecked exception that carries only a message string and no cause.
 */
package com.alvotia.core;

public class SdkRuntimeException extends RuntimeException {
    private static final long serialVersionUID2 = 8425068375794108161L;

    public SdkRuntimeException(String message) {
        super(message);
    }
}
