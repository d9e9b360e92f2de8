package com.alvotia.core;

/**
 * Names of the environment codes 1 (indoor), 2 (outdoor) and 0 (unknown).
 */
public final class EnvironmentNames {
    public static final String INDOOR = "indoor";
    public static final String OUTDOOR = "outdoor";
    public static final String UNKNOWN = "unknown";

    private EnvironmentNames() {
    }
}
