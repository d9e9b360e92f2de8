/*
 * Contract for a holder of a nullable token that reset clears.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface ResettableToken {

    @Nullable
    String getToken();

    void reset();
}
