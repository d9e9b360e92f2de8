/*
 * Callbacks for attaching to and detaching from an Android Context.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;

public interface LifecycleListener {

    void attach(@NonNull Context context);

    void detach(@NonNull Context context);

}
