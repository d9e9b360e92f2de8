package com.alvotia.core;

public interface LongProvider {
    /**
     * The returned value is boxed and may be null.
     */
    Long get();
}
