/*
 * Supplies a ConfigSnapshot3 result, which implementations may return as null.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface ResultSupplier {
    @Nullable
    ConfigSnapshot3 getResult();
}
