/*
 * Setup hook given an Android Context and an HttpRequestOutcome to initialize with.
 */
package com.alvotia.core;

import android.content.Context;

public interface Initializer {

    void initialize(Context context, HttpRequestOutcome snapshotter);
}
