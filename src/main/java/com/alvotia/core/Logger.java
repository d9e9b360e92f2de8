/*
 * Static logging helpers over android.util.Log that build tags with a fixed prefix. The Persisted
 * variants also pass the message to FileLogger for the given context. The file log receives only
 * the message text, without tag or level. logCriticalError picks the persisted path only when
 * ContextHolder holds an app context.
 */
package com.alvotia.core;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public final class Logger {

    public static final String TAG = "Alvotia";

    private Logger() {

    }

    /**
     * Example: tagFor(Foo.class) returns "Alvotia:Foo"; the String overload does the same with a
     * given name.
     */
    public static String tagFor(Class<?> classObject) {
        return TAG + ':' + classObject.getSimpleName();
    }

    public static String tagFor(String className) {
        return TAG + ':' + className;
    }

    public static void logInfoPersisted(Context context, String tag, String message) {
        Log.i(tag, message);
        FileLogger.getInstance(context).onLogMessage(message);
    }

    public static void logDebugPersisted(Context context, String tag, String message) {
        Log.d(tag, message);
        FileLogger.getInstance(context).onLogMessage(message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logErrorPersisted(Context context, String tag, String message, Throwable t) {
        Log.e(tag, message, t);
        FileLogger.getInstance(context).onLogMessage(message);
    }

    public static void logWarningPersisted(Context context, String tag, String message) {
        Log.w(tag, message);
        FileLogger.getInstance(context).onLogMessage(message);
    }

    /**
     * Only the error's message text reaches the file log, after ". Error: "; the stack trace goes
     * to Logcat alone.
     */
    public static void logWarningPersistedWithError(Context context, String tag, String message, Throwable error) {
        Log.w(tag, message, error);
        FileLogger.getInstance(context).onLogMessage(message + ". Error: " + error.getMessage());
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarningWithException(String tag, String message, Exception exception) {
        Log.w(tag, message, exception);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    /**
     * With an app context, it persists a message that contains the throwable's message and stack
     * frames, formatted with Locale.US. Without one, it logs to Logcat only, with fixed text.
     */
    public static void logCriticalError(String tag, Throwable t) {
        if (ContextHolder.appContext != null) {
            String message = String.format(
                    Locale.US,
                    "Alvotia critical error: %s\nStacktrace: %s",
                    t.getMessage(),
                    Arrays.toString(t.getStackTrace())
            );
            logErrorPersisted(ContextHolder.getAppContext(), tag, message, t);
            return;
        }

        logErrorWithThrowable(tag, "Alvotia critical error", t);
    }
}
