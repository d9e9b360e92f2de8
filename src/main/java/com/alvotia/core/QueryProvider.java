/*
 * Looks up TimedKeyValue records by int type. The result may be null.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.List;

public interface QueryProvider {

    @Nullable
    List<TimedKeyValue> queryByType(int type);
}
