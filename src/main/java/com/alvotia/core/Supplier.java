package com.alvotia.core;

/**
 * Single-method source of a string pair.
 */
public interface Supplier {
    StringPair get();
}
