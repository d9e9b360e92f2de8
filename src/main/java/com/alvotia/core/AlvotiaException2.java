package com.alvotia.core;

public class AlvotiaException2 extends AlvotiaException {

    private static final long VERSION_ID = 965524162439211216L;

    /**
     * Creates a {@code AlvotiaException} with the specified detail message.
     *
     * @param msg The detail message.
     */
    public AlvotiaException2(String msg) {
        super(msg);
    }

    /**
     * Creates a {@code AlvotiaException} with the specified detail message and cause
     * {@link Throwable}.
     *
     * @param msg The detail message.
     * @param cause The {@code Throwable} cause.
     */
    public AlvotiaException2(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Creates a {@code AlvotiaException} with the specified cause.
     *
     * @param t The {@code Throwable} cause.
     */
    public AlvotiaException2(Throwable t) {
        this(describeThrowable(t), t);
    }
}
