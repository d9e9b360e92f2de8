package com.alvotia.core;

/**
 * Radio type names of a cell tower, in the order of its type codes 1, 2 and 3.
 */
public final class RadioTypes {
    public static final String PRIMARY_PARAM = "gsm";
    public static final String SECONDARY_PARAM = "lte";
    public static final String TERTIARY_PARAM = "wcdma";

    private RadioTypes() {
    }
}
