package tracking;

import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.RouteTracker;
import logging.Logger;

/**
 * Registra a navegação: cada rota acompanhada vai a todos os despachantes registrados
 * ({@link #addDispatcher}) e à tela ativa ({@link #startTracking}); o visitante da sessão
 * ({@link #startSession}) vai aos despachantes junto com os dados do aparelho.
 */
public final class Tracker {

    private static final String TAG = "Tracker";

    private static final List<RouteTracker> dispatchers = new CopyOnWriteArrayList<>();
    private static Context context;
    private static TrackingInfoProvider infoProvider;
    private static AccountRepository activeScreen;
    private static String trackerContext;
    private static KodiakHost visitor;
    private static TrackingEvent lastEvent;

    private Tracker() {
    }

    public static synchronized void initialize(Context context, TrackingInfoProvider infoProvider) {
        Tracker.context = context;
        Tracker.infoProvider = infoProvider;
    }

    public static void addDispatcher(RouteTracker dispatcher) {
        if (dispatcher != null && !dispatchers.contains(dispatcher)) {
            dispatchers.add(dispatcher);
            if (visitor != null) {
                dispatcher.setVisitor(visitor);
            }
        }
    }

    /** The context the routes come from (set by the React Native side); null for native screens. */
    public static synchronized void setContext(String trackerContext) {
        Tracker.trackerContext = trackerContext;
    }

    public static synchronized String getContext() {
        return trackerContext;
    }

    /** The screen told of every route tracked while it is active. */
    public static synchronized void startTracking(AccountRepository screen) {
        activeScreen = screen;
    }

    /** Tracks a route: titles it, tells the active screen, then sends it to the dispatchers. */
    public static void track(TrackingEvent event) {
        if (event == null) {
            return;
        }
        AccountRepository screen;
        String origin;
        synchronized (Tracker.class) {
            screen = activeScreen;
            origin = trackerContext;
        }
        if (screen != null) {
            if (origin != null) {
                screen.onTrackReactRoute(event);
            } else {
                screen.onTrackNativeRoute(event);
            }
        }
        trackRoute(event);
    }

    /** Sends a route to the dispatchers without telling the active screen. */
    public static void trackRoute(TrackingEvent event) {
        if (event == null) {
            return;
        }
        TrackingInfoProvider provider = infoProvider;
        if (provider != null) {
            String title = provider.getRouteTitle(event.getPath());
            if (title != null) {
                event.setScreenName(title);
            }
        }
        synchronized (Tracker.class) {
            lastEvent = event;
        }
        for (RouteTracker dispatcher : dispatchers) {
            try {
                dispatcher.trackRoute(event);
            } catch (Exception e) {
                Logger.error(TAG, "" + e.getMessage());
            }
        }
    }

    /** Starts the session of a visitor. */
    public static void track(KodiakHost host) {
        startSession(host);
    }

    /** Starts the session of a visitor: adds the device data to its dimensions and tells the dispatchers. */
    public static void startSession(KodiakHost host) {
        if (host == null) {
            return;
        }
        addDeviceData(host.getDimensions());
        synchronized (Tracker.class) {
            visitor = host;
        }
        for (RouteTracker dispatcher : dispatchers) {
            try {
                dispatcher.setVisitor(host);
            } catch (Exception e) {
                Logger.error(TAG, "" + e.getMessage());
            }
        }
    }

    public static synchronized KodiakHost getVisitor() {
        return visitor;
    }

    public static synchronized TrackingEvent getLastEvent() {
        return lastEvent;
    }

    /** Device values under the summary keys, where the visitor does not already carry them. */
    private static void addDeviceData(Map<String, String> dimensions) {
        TrackingInfoProvider provider = infoProvider;
        Context ctx = context;
        putIfAbsent(dimensions, "Platform", "Android");
        putIfAbsent(dimensions, "OS version", provider != null ? provider.getOsVersion() : Build.VERSION.RELEASE);
        if (provider == null || ctx == null) {
            return;
        }
        putIfAbsent(dimensions, "App version", provider.getAppVersion(ctx));
        putIfAbsent(dimensions, "ID/AdjustID/InstanceID", provider.getAdid());
        putIfAbsent(dimensions, "Nickname", provider.getDeviceNickname(ctx));
        putIfAbsent(dimensions, "DeviceID Hash", provider.getDeviceHash(ctx));
    }

    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        if (value != null && !map.containsKey(key)) {
            map.put(key, value);
        }
    }
}
