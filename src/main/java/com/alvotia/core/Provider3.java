/*
 * Supplies a SignalSet on request; the result may be null, so callers must check it.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface Provider3 {
    @Nullable
    SignalSet provide();
}
