/*
 * Static logging helpers that write to the Android log under the fixed tag GeoSdk, and only when
 * SdkConfig4.isEnabled() returns true. The error and warning variants with a cause append the text
 * from AlvotiaException.describeThrowable after ". ". logInfo goes through logInfoIf with
 * debugOnly false, and logWithContext sends the message to Logger.logInfoPersisted instead of Log.
 */
package com.alvotia.core;

import android.content.Context;
import android.util.Log;

public final class AlvotiaLog {

    private AlvotiaLog() {
    }

    public static void logInfo(final String message) {
        // Passing false means the debuggable check in logInfoIf is skipped, so the message depends
        // only on the enabled flag.
        logInfoIf(message, false);
    }

    public static void logDebug(final String message) {
        if (SdkConfig4.isEnabled()) {
            Log.d("GeoSdk", message);
        }
    }

    public static void logError(final String message) {
        if (SdkConfig4.isEnabled()) {
            Log.e("GeoSdk", message);
        }
    }

    public static void logErrorWithCause(String message, final Throwable t) {
        if (SdkConfig4.isEnabled()) {
            String description = AlvotiaException.describeThrowable(t);
            // For example, message "Upload failed" with a description "X" is logged as "Upload
            // failed. X".
            message += ". " + description;
            Log.e("GeoSdk", message);
        }
    }

    public static void logWarning(final String message) {
        if (SdkConfig4.isEnabled()) {
            Log.w("GeoSdk", message);
        }
    }

    public static void logWarningWithCause(String message, final Throwable t) {
        if (SdkConfig4.isEnabled()) {
            String description = AlvotiaException.describeThrowable(t);
            message += ". " + description;
            Log.w("GeoSdk", message);
        }
    }

    public static void logInfoIf(final String message,
                                 final boolean debugOnly) {
        // Read before the enabled check, so DebugDetector is queried even when logging is off.
        final Boolean check = DebugDetector.isDebuggable();
        // With debugOnly true the message prints only if isDebuggable() returns a non-null true; a
        // null result counts as not debuggable.
        if (SdkConfig4.isEnabled() && (!debugOnly
                || (check != null && check))) {
            Log.i("GeoSdk", message);
        }
    }

    public static void logWithContext(final Context context,
                                      final String message) {
        if (SdkConfig4.isEnabled()) {
            Logger.logInfoPersisted(
                    context,
                    "GeoSdk",
                    message
            );
        }
    }
}
