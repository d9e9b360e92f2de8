package app.keystore;

import android.util.Log;

/**
 * Tagged logging for the key store and profiling helpers, written to android.util.Log.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static String tagFor(Class<?> source) {
        return source.getSimpleName();
    }

    public static String getTag(Class<?> source) {
        return tagFor(source);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * The detail is either the exception itself or its text.
     */
    public static void logException(String tag, String message, Object detail) {
        if (detail instanceof Throwable) {
            Log.e(tag, message, (Throwable) detail);
        } else {
            Log.e(tag, message + " " + detail);
        }
    }

    public static void logFailure(String tag, String message, String... details) {
        Log.e(tag, withDetails(message, details));
    }

    static String withDetails(String message, String... details) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        if (details != null) {
            for (String detail : details) {
                text.append(' ').append(detail);
            }
        }
        return text.toString();
    }

    public static final class Logger {

        private Logger() {
        }

        public static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public static void i(String tag, String message) {
            Log.i(tag, message);
        }

        public static void info(String tag, String message) {
            Log.i(tag, message);
        }

        public static void warn(String tag, String message, String... details) {
            Log.w(tag, withDetails(message, details));
        }

        public static void error(String tag, String message, String... details) {
            Log.e(tag, withDetails(message, details));
        }

        public static void e(String tag, String message, Throwable throwable) {
            Log.e(tag, message, throwable);
        }
    }
}
