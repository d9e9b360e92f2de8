/*
 * Static lookup front for SDK components stored under one shared key in ServiceRegistry2. register
 * stores a ComponentProvider, each public getter fetches it and calls one accessor on it, and
 * reset unregisters it. When that chain throws NullPointerException, for example when the registry
 * yields null, the getter returns a proxy of its own return type built by ProxyFactory with this
 * class's tag and a message that the SDK must be initiated first. Two getters reach their
 * component through an extra hop via getServiceLocator.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public class ComponentProvider2 {

    /**
     * The one key used by register, reset and every lookup, so all of them address the same
     * registry slot.
     */
    private static final String EMPTY_KEY = "";
    /**
     * Log tag handed to every proxy made by missingComponent.
     */
    private static final String TAG = Logger.tagFor(ComponentProvider2.class);

    /**
     * Each getter returns what its single accessor call yields, here getUsage on the registered
     * provider; the catch turns any NullPointerException in that chain, whether from a null
     * provider or from inside the accessor, into a proxy of ResultListener3.
     */
    public static ResultListener3 getHttpClient() {
        try {
            return getComponents().getUsage();
        } catch (NullPointerException e) {
            return missingComponent(ResultListener3.class);
        }
    }

    public static GeoResolver getBatteryMonitor() {
        try {
            return getComponents().getLocation();
        } catch (NullPointerException e) {
            return missingComponent(GeoResolver.class);
        }
    }

    public static Router getEvent() {
        try {
            return getComponents().getWindow();
        } catch (NullPointerException e) {
            return missingComponent(Router.class);
        }
    }

    public static ClockProvider getScheduler() {
        try {
            return getComponents().getNetwork();
        } catch (NullPointerException e) {
            return missingComponent(ClockProvider.class);
        }
    }

    public static SensorStatusProvider getCrypto() {
        try {
            return getComponents().getLocale();
        } catch (NullPointerException e) {
            return missingComponent(SensorStatusProvider.class);
        }
    }

    /**
     * Unlike most getters, this goes through getServiceLocator first, so a null result from
     * getWifi also ends in the proxy path.
     */
    public static FloatProvider getSensors() {
        try {
            return getServiceLocator().getFirstProvider();
        } catch (NullPointerException e) {
            return missingComponent(FloatProvider.class);
        }
    }

    public static Callback3 getConnectivity() {
        try {
            return getComponents().getAppInfo();
        } catch (NullPointerException e) {
            return missingComponent(Callback3.class);
        }
    }

    public static DeviceStateSource getClock() {
        try {
            return getComponents().getIdentity();
        } catch (NullPointerException e) {
            return missingComponent(DeviceStateSource.class);
        }
    }

    public static RequestCallback2 getPreferences() {
        try {
            return getComponents().getTimeZone();
        } catch (NullPointerException e) {
            return missingComponent(RequestCallback2.class);
        }
    }

    public static ComponentLifecycle getStorage() {
        try {
            return getComponents().getBluetooth();
        } catch (NullPointerException e) {
            return missingComponent(ComponentLifecycle.class);
        }
    }

    public static EventSource2 getDatabase() {
        try {
            return getComponents().getTelephony();
        } catch (NullPointerException e) {
            return missingComponent(EventSource2.class);
        }
    }

    public static Lifecycle getUserIdentity() {
        try {
            return getComponents().getCamera();
        } catch (NullPointerException e) {
            return missingComponent(Lifecycle.class);
        }
    }

    /**
     * Same two-hop path as getSensors, ending in getLocationProvider on the getWifi result.
     */
    public static EventSink getSensorProvider() {
        try {
            return getServiceLocator().getLocationProvider();
        } catch (NullPointerException e) {
            return missingComponent(EventSink.class);
        }
    }

    public static FeatureToggle2 getMetrics() {
        try {
            return getComponents().getSensors();
        } catch (NullPointerException e) {
            return missingComponent(FeatureToggle2.class);
        }
    }

    public static EventListener getCache() {
        try {
            return getComponents().getHardware();
        } catch (NullPointerException e) {
            return missingComponent(EventListener.class);
        }
    }

    public static LocationFallback getLogger() {
        try {
            return getComponents().getAudio();
        } catch (NullPointerException e) {
            return missingComponent(LocationFallback.class);
        }
    }

    public static PredictionStore getIdentity() {
        try {
            return getComponents().getStorage();
        } catch (NullPointerException e) {
            return missingComponent(PredictionStore.class);
        }
    }

    public static EventSink2 getVault() {
        try {
            return getComponents().getDisplay();
        } catch (NullPointerException e) {
            return missingComponent(EventSink2.class);
        }
    }

    public static ResultCallback2 getDeviceInfo() {
        try {
            return getComponents().getAccount();
        } catch (NullPointerException e) {
            return missingComponent(ResultCallback2.class);
        }
    }

    public static Stoppable getNotifier() {
        try {
            return getComponents().getVendor();
        } catch (NullPointerException e) {
            return missingComponent(Stoppable.class);
        }
    }

    public static StateProbe getNetwork() {
        try {
            return getComponents().getStateProbe();
        } catch (NullPointerException e) {
            return missingComponent(StateProbe.class);
        }
    }

    public static TransactionReporter getReporter() {
        try {
            return getComponents().getSystem();
        } catch (NullPointerException e) {
            return missingComponent(TransactionReporter.class);
        }
    }

    public static CompletionCallback2 getConfig() {
        try {
            return getComponents().getDeviceInfo();
        } catch (NullPointerException e) {
            return missingComponent(CompletionCallback2.class);
        }
    }

    public static Module getSessionManager() {
        try {
            return getComponents().getSettings();
        } catch (NullPointerException e) {
            return missingComponent(Module.class);
        }
    }

    public static Flusher getLocationManager() {
        try {
            return getComponents().getPackages();
        } catch (NullPointerException e) {
            return missingComponent(Flusher.class);
        }
    }

    public static LocationApi getCollector() {
        try {
            return getComponents().getPower();
        } catch (NullPointerException e) {
            return missingComponent(LocationApi.class);
        }
    }

    /**
     * Generic so each getter gets a proxy typed to its own return type; the message passed along
     * is fixed and does not name the getter that failed.
     */
    private static <T> T missingComponent(Class<T> componentClass) {
        return ProxyFactory.createProxy(
                componentClass,
                TAG,
                "The SDK must be initiated before calling this method."
        );
    }

    /**
     * Calls getWifi on the registered provider; a null provider throws NullPointerException here,
     * which both calling getters catch.
     */
    private static DataSource3 getServiceLocator() {
        return getComponents().getWifi();
    }

    /**
     * Casts whatever is stored under EMPTY_KEY; an object of another type would raise
     * ClassCastException, which no getter catches.
     */
    private static ComponentProvider getComponents() {
        //noinspection ConstantConditions
        return ((ComponentProvider) ServiceRegistry2.get(EMPTY_KEY));
    }

    /**
     * Getters return real components only once this has stored a provider.
     */
    public static void register(ComponentProvider components) {
        ServiceRegistry2.register(EMPTY_KEY, components);
    }

    /**
     * Removes the entry that register wrote under the shared key.
     */
    @VisibleForTesting
    public static void reset() {
        ServiceRegistry2.unregister(EMPTY_KEY);
    }
}
