package com.alvotia.core;

import androidx.annotation.Nullable;

/**
 * May return null when there is no value.
 */
public interface StringProvider {
    @Nullable
    String getValue();
}
