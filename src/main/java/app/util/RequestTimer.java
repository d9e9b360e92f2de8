/*
 * Records when a request identified by a key last ran, in private SharedPreferences, and checks
 * whether enough time has passed since then.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RequestTimer {
    public static long getLastRequestTime(Context context, String key) {
        // Milliseconds since the epoch; 0 when the key was never saved.
        return context.getSharedPreferences("requestTimerSharedPreference", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void saveRequestTime(Context context, String key) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("requestTimerSharedPreference", Context.MODE_PRIVATE).edit();
        editor.putLong(key, System.currentTimeMillis());
        // commit() writes synchronously before returning, so a read right after sees the new time.
        editor.commit();
    }

    public static boolean isRequestDue(Context context, String key) {
        // With an interval of 0 this is true unless the saved time lies in the future.
        return isIntervalElapsed(context, key, 0L);
    }

    /**
     * The argument is multiplied by 1000, so it is compared as seconds: 60 becomes 60000 ms. A key
     * that was never saved compares against 0, so the check passes.
     */
    public static boolean isIntervalElapsed(Context context, String key, long millis) {
        final long lastRequestTime = getLastRequestTime(context, key);
        final long timeSinceRequest = System.currentTimeMillis() - lastRequestTime;

        final long interval = millis * 1000;

        return timeSinceRequest >= (interval == 0 ? 0 : interval);
    }
}
