package app.keystore;

import android.util.Log;

/**
 * Reports errors met by the profiling helpers; they are written to the log.
 */
public final class ErrorReporter {

    private static final String TAG = LogHelper.tagFor(ErrorReporter.class);

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e(TAG, "reported error", error);
    }
}
