/*
 * Callback that receives one string result, which may be null.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface StringCallback {

    void onResult(@Nullable String value);
}
