package com.alvotia.core;

public class SdkException2 extends AlvotiaException {
    private static final long serialVersionUID2 = -8016750570813760376L;

    public SdkException2(String message) {
        super(message);
    }

    public SdkException2(String msg, Exception e) {
        super(msg, e);
    }
}
