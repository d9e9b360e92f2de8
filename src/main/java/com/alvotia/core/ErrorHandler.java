/*
 * Adapts a Throwable-consuming onError callback to ThrowingFunction by calling it and returning
 * null.
 */
package com.alvotia.core;

public abstract class ErrorHandler implements ThrowingFunction<Throwable, Void> {
    public Void apply(Throwable param) {
        onError(param);
        return null;
    }

    public abstract void onError(Throwable th);
}
