package com.alvotia.core;

public class MessageException extends CoreException {
    private static final long serialVersionUID5 = -6371710870836110193L;

    public MessageException(String message) {
        super(message);
    }
}
