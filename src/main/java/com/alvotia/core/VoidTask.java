package com.alvotia.core;

/**
 * Adapts a step with no input and no result to ThrowingFunction; the Void parameter is ignored
 * and the result is always null.
 */
public abstract class VoidTask implements ThrowingFunction<Void, Void> {
    public abstract void run() throws Exception;

    public Void apply(Void param) throws Exception {
        run();
        return null;
    }
}
