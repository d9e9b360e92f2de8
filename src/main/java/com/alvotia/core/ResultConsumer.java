package com.alvotia.core;

/**
 * Adapts a void callback to a function returning null.
 */
public abstract class ResultConsumer<ParameterType>
        implements ThrowingFunction<ParameterType, Void> {
    @Override
    public Void apply(ParameterType value) {
        onResult(value);
        return null;
    }

    public abstract void onResult(ParameterType value);
}
