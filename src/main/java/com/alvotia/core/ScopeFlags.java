/*
 * Defines the distinct bit flags 1, 2 and 4, which combine with |; for example FLAG_PRIMARY |
 * FLAG_EXTENDED = 5. Marker is kept only in source.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScopeFlags implements Marker2 {

    public static final int FLAG_PRIMARY = 1;

    public static final int FLAG_SECONDARY = 1 << 1;

    public static final int FLAG_EXTENDED = 1 << 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }
}
