/*
 * Adapts a no-argument compute() to ThrowingFunction, ignoring the Void parameter and passing on
 * any exception it throws.
 */
package com.alvotia.core;

public abstract class VoidCallable<ReturnType> implements ThrowingFunction<Void, ReturnType> {
    public abstract ReturnType compute() throws Exception;

    public ReturnType apply(Void param) throws Exception {
        return compute();
    }
}
