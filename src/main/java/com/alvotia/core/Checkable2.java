/*
 * Exposes one check of whether something is currently enabled.
 */
package com.alvotia.core;

public interface Checkable2 {

    boolean isEnabled();
}
