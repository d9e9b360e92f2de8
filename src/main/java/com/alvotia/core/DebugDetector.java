/*
 * Reports whether a debugger is attached to the process and whether the app is flagged debuggable,
 * using the shared application context.
 */
package com.alvotia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import androidx.annotation.Nullable;

public class DebugDetector {

    public static Boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Returns null when no application context has been stored yet, so callers must handle an
     * unknown result as well as true or false.
     */
    @Nullable
    public static Boolean isDebuggable() {
        Context context = ContextHolder.getAppContext();
        if(context != null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return null;
    }
}
