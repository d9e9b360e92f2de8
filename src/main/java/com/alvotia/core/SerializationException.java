package com.alvotia.core;

public class SerializationException extends AlvotiaException {
    private static final long serialVersionUID2 = -8016750570813760376L;

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String msg, Exception e) {
        super(msg, e);
    }
}
