package com.alvotia.core;

/**
 * Names of the environment codes 1 (indoor), 2 (outdoor) and 0 (unknown).
 */
public final class KeyConstants2 {
    public static final String INDOOR = "indoor";
    public static final String OUTDOOR = "outdoor";
    public static final String UNKNOWN = "unknown";

    private KeyConstants2() {
    }
}
