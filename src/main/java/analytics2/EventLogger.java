package analytics2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Event logging utility for tracking and analytics
 */
public class EventLogger {
    private static boolean enabled = true;

    /**
     * Logs an event without parameters
     * @param context Application context
     * @param eventName Name of the event
     */
    public static void logEvent2(Context context, String eventName) {
        sendEvent(context, eventName, null);
    }

    /**
     * Logs an event with parameters
     * @param context Application context
     * @param eventName Name of the event
     * @param params Event parameters
     */
    public static void logEventWithParams(Context context, String eventName, Map<String, String> params) {
        sendEvent(context, eventName, params);
    }

    private static void sendEvent(Context context, String eventName, Map<String, String> params) {
        // Null or empty names are logged under a fixed fallback name instead of being dropped.
        if (eventName == null || eventName.isEmpty()) {
            eventName = "EVENTO_SEM_NOME";
        }
        if (enabled) {
            Bundle bundle = new Bundle();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(
                            entry.getKey().replace(" ", "_"),
                            entry.getValue()
                    );
                }
            }
            FirebaseAnalytics.getInstance(context).logEvent(
                    eventName.replace(" ", "_"), bundle);
        }
    }

    public static void logCrashMessage(String message) {
        if (enabled) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public static void recordCrash(Exception exception) {
        if (enabled) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public static void logAssistantAction(Context context, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", action);
        logEventWithParams(context, "GoogleAssistant", params);
    }

    public static void setCrashKey(String key, String value) {
        // Unlike the other crash helpers, ignores the enabled flag.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setCrashUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    /**
     * Helper class for logging boolean outcome events
     */
    public static class OutcomeLogger {
        /**
         * Logs an event with boolean outcome
         * @param context Application context
         * @param eventName Name of the event
         * @param success Outcome of the event
         */
        public static void logOutcomeEvent(Context context, String eventName, boolean success) {
            Map<String, String> params = new HashMap<>();
            // The outcome goes as text, "yes" or "no", because parameters are strings only.
            params.put("Success", success ? "yes" : "no");
            logEventWithParams(context, eventName, params);
        }
    }
}
