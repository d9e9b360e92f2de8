/*
 * Static entry points that send each app analytics event to one or more back ends: Adjust for
 * plain events and deep links, the BBAnalytics singleton for categorized events and screens,
 * EventLogger for Firebase events, and AppDynamicsTracker. Most BBAnalytics-backed methods also
 * pass a descriptive string to AppDynamicsTracker.setUserId, which has no effect until
 * AppDynamicsTracker.start() has run. Methods keep no state of their own; each call fetches the
 * singletons with the given context.
 */
package analytics2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  Application analytics and tracking helper class
 */
public class AnalyticsTracker {

    public interface AdvertisingIdCallback {
        void actionDone(String data);
    }

    /**
     * The lookup runs in AsyncTask.doInBackground, so the callback is invoked on that background
     * thread, not the main thread. It receives the id, or null if the lookup throws any exception.
     */
    public static void fetchAdvertisingId(Context context, AdvertisingIdCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    callback.actionDone(advertisingId);
                } catch (Exception e) {
                    callback.actionDone(null);
                }
                return null;
            }
        }.execute();
    }

    public static void trackEvent(String eventName) {
        Adjust.trackEvent(new AdjustEvent(eventName));
    }

    public static void handleDeepLink(Uri deepLink, Context context) {
        Adjust.appWillOpenUrl(deepLink, context);
    }

    /**
     * Extras are numbered from 1 in the map's iteration order, so a HashMap gives no fixed slot
     * per key.
     */
    public static void trackEventWithParams(String category, String action, String label, Map<String, String> params, Context context) {
        BBAnalytics.getInstance(context).trackEventWithExtras(category, action, label, params);
    }

    /**
     * A LinkedHashMap keeps insertion order, so {"a":"1","b":"2"} always becomes extra 1 "a" and
     * extra 2 "b".
     */
    public static void trackOrderedEventWithParams(String category, String action, String label, LinkedHashMap<String, String> params, Context context) {
        BBAnalytics.getInstance(context).trackEventWithExtras(category, action, label, params);
    }

    /**
     * In sendCampaign, true selects the web analytics host and false selects the ENI tracker.
     */
    public static void trackBooleanEvent(String category, String action, Boolean useWebService, Context context) {
        BBAnalytics.getInstance(context).sendCampaign(category, action, useWebService);
    }

    public static void trackValueEvent(String category, String action, String label, float value, Context context) {
        BBAnalytics.getInstance(context).trackValueEvent(category, action, label, value);
        // For example, ("Login","Tap","OK") becomes "Categoria: Login, Acao: Tap, Evento: OK".
        String appDynamicsMessage = "Categoria: " + category + ", Acao: " + action + ", Evento: " + label;
        AppDynamicsTracker.getInstance(context).setUserId(appDynamicsMessage);
    }

    public static void trackActionEvent(String category, String action, String label, Context context) {
        BBAnalytics.getInstance(context).trackEventWithLabel(category, action, label);
        String appDynamicsMessage = "Categoria: " + category + ", Acao: " + action + ", Evento: " + label;
        AppDynamicsTracker.getInstance(context).setUserId(appDynamicsMessage);
    }

    public static void trackScreen(String screen, Context context) {
        // A null screen is dropped before reaching either tracker.
        if (screen != null) {
            BBAnalytics.getInstance(context).trackScreenEvent(screen, context);
            AppDynamicsTracker.getInstance(context).setUserId(screen);
        }
    }

    public static void trackLabeledEvent(String category, String action, String label, Context context) {
        if (category != null) {
            // trackPageView uses category as the screen name and sends action and label as the
            // "Agência" and "Conta" extras.
            BBAnalytics.getInstance(context).trackPageView(category, action, label);
            AppDynamicsTracker.getInstance(context).setUserId(category);
        }
    }

    public static void trackScreenWithParams(String screen, Map<String, String> params, Context context) {
        // Entries from params become extras starting at index 3, after location (1) and bundle
        // (2).
        BBAnalytics.getInstance(context).trackEventWithMap(screen, params, context);
        AppDynamicsTracker.getInstance(context).setUserId(screen);
    }

    public static void logFirebaseEvent(String eventName, Map<String, String> data, Context context) {
        // EventLogger replaces spaces with underscores in the name and keys, and it substitutes
        // "EVENTO_SEM_NOME" for a null or empty name.
        EventLogger.logEventWithParams(context, eventName, data);
    }
}
