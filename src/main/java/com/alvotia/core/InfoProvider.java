package com.alvotia.core;

/**
 * Collects one key-value pair of device information.
 */
public interface InfoProvider {
    KeyValuePair collect();
}
