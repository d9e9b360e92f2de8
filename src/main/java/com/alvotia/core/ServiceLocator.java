/*
 * Serves SDK components from one DeviceComponents object kept in ServiceRegistry2 under a fixed
 * key. setSdkInstance stores the object and resetSdk removes it. Each public getter reads it and
 * calls one component getter, most directly and three through the DataSource3 returned by
 * getBuild. When the registry gives back null, the chained call throws NullPointerException, which
 * each getter catches and answers with a ProxyFactory proxy carrying an initialisation message, so
 * getters reach real components only after setSdkInstance.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public class ServiceLocator {
    private static final String TAG = Logger.tagFor(ServiceLocator.class);
    /**
     * Set, reset and get all use this one key, so the three must stay in step.
     */
    private static final String COMPONENT_KEY = "O3ZAK57D3:0ORMMJ58Z";

    /**
     * Creates a replacement object for the requested interface through ProxyFactory, tagged with
     * this class's log tag and a message that the SDK must be initiated first. A new one is
     * requested on each failed lookup, since nothing here caches it.
     */
    private static <T> T resolveFallback(Class<T> clazz) {
        return ProxyFactory.createProxy(
                clazz,
                TAG,
                "The SDK must be initiated before calling this method."
                );
    }

    /**
     * Must run before the getters for them to return real components instead of proxies.
     */
    public static void setSdkInstance(DeviceComponents sdk) {
        ServiceRegistry2.register(COMPONENT_KEY, sdk);
    }

    @VisibleForTesting
    public static void resetSdk() {
        // Removes the registration under the same key the getters read.
        ServiceRegistry2.unregister(COMPONENT_KEY);
    }

    /**
     * The cast is unchecked against the stored object, so anything of another type under the key
     * throws ClassCastException, which the getters do not catch.
     */
    private static DeviceComponents getSdkInstance() {
        return (DeviceComponents) ServiceRegistry2.get(COMPONENT_KEY);
    }

    /**
     * Second hop used by three getters; a null from getBuild also ends in the NullPointerException
     * fallback.
     */
    private static DataSource3 getHostModule() {
        return getSdkInstance().getBuild();
    }

    /**
     * Only NullPointerException is caught. A component getter that returns null passes that null
     * straight through, because nothing here dereferences the result.
     */
    public static KeyValueStore getSignalModule() {
        try {
            return getSdkInstance().getCellInfo();
        } catch (NullPointerException e) {
            return resolveFallback(KeyValueStore.class);
        }
    }

    /**
     * Any NullPointerException raised inside getIdentity itself is caught here too and yields a
     * proxy, the same as an absent components object.
     */
    public static StateCallback getRiskModule() {
        try {
            return getSdkInstance().getIdentity();
        } catch (NullPointerException e) {
            return resolveFallback(StateCallback.class);
        }
    }

    public static ResettableToken getWifiModule() {
        try {
            return getSdkInstance().getDrmIdProvider();
        } catch (NullPointerException e) {
            return resolveFallback(ResettableToken.class);
        }
    }

    public static Refreshable getCacheModule() {
        try {
            return getSdkInstance().getLocationProvider();
        } catch (NullPointerException e) {
            return resolveFallback(Refreshable.class);
        }
    }

    public static EventHandler getBatteryModule() {
        try {
            return getSdkInstance().getNetworkInfo();
        } catch (NullPointerException e) {
            return resolveFallback(EventHandler.class);
        }
    }

    public static MemoryProbe getCoreModule() {
        try {
            return getSdkInstance().getLogger();
        } catch (NullPointerException e) {
            return resolveFallback(MemoryProbe.class);
        }
    }

    /**
     * Goes through getHostModule, so it falls back when either the components object or its
     * getBuild result is null.
     */
    public static EventSink getSettingsModule() {
        try {
            return getHostModule().getLocationProvider();
        } catch (NullPointerException e) {
            return resolveFallback(EventSink.class);
        }
    }

    public static InstallSourceSupplier getNetworkModule() {
        try {
            return getSdkInstance().getSession();
        } catch (NullPointerException e) {
            return resolveFallback(InstallSourceSupplier.class);
        }
    }

    public static SettingsProvider getSensorModule() {
        try {
            return getSdkInstance().getSettings();
        } catch (NullPointerException e) {
            return resolveFallback(SettingsProvider.class);
        }
    }

    public static TaskHandler getStorageModule() {
        try {
            return getSdkInstance().getTelephony();
        } catch (NullPointerException e) {
            return resolveFallback(TaskHandler.class);
        }
    }

    public static ConsentManager2 getLocationModule() {
        try {
            return getSdkInstance().getAccessibility();
        } catch (NullPointerException e) {
            return resolveFallback(ConsentManager2.class);
        }
    }

    public static ActionCallback2 getPermissionModule() {
        try {
            return getSdkInstance().getEvents();
        } catch (NullPointerException e) {
            return resolveFallback(ActionCallback2.class);
        }
    }

    public static ActionListener getAnalyticsModule() {
        try {
            return getSdkInstance().getCrypto();
        } catch (NullPointerException e) {
            return resolveFallback(ActionListener.class);
        }
    }

    public static SdkErrorLogger getSessionModule() {
        try {
            return getSdkInstance().getAppState();
        } catch (NullPointerException e) {
            return resolveFallback(SdkErrorLogger.class);
        }
    }

    /**
     * Same single-call lookup as the others; the returned type is whatever getTimeSource declares.
     */
    public static BasicLifecycle getTrackingModule() {
        try {
            return getSdkInstance().getTimeSource();
        } catch (NullPointerException e) {
            return resolveFallback(BasicLifecycle.class);
        }
    }

    public static GeocoderApi getNotificationModule() {
        try {
            return getSdkInstance().getAppInfo();
        } catch (NullPointerException e) {
            return resolveFallback(GeocoderApi.class);
        }
    }

    public static DeviceStateChecker getAuthModule() {
        try {
            return getSdkInstance().getRunner();
        } catch (NullPointerException e) {
            return resolveFallback(DeviceStateChecker.class);
        }
    }

    public static CrashReporter getUpdateModule() {
        try {
            return getSdkInstance().getBatteryInfo();
        } catch (NullPointerException e) {
            return resolveFallback(CrashReporter.class);
        }
    }

    public static SimpleCallback getSchedulerModule() {
        try {
            return getSdkInstance().getBluetooth();
        } catch (NullPointerException e) {
            return resolveFallback(SimpleCallback.class);
        }
    }

    public static EventBus3 getPreferencesModule() {
        try {
            return getSdkInstance().getRequestQueue();
        } catch (NullPointerException e) {
            return resolveFallback(EventBus3.class);
        }
    }

    /**
     * Resolved only on call, with no caching, so a later setSdkInstance or resetSdk changes what
     * the next call returns.
     */
    public static Clock getLoggerModule() {
        try {
            return getSdkInstance().getClock();
        } catch (NullPointerException e) {
            return resolveFallback(Clock.class);
        }
    }

    public static SessionStateMachine getSessionStore() {
        try {
            return getSdkInstance().getFeatureFlags();
        } catch (NullPointerException e) {
            return resolveFallback(SessionStateMachine.class);
        }
    }

    public static ActionHandler getBluetoothModule() {
        try {
            return getSdkInstance().getStore();
        } catch (NullPointerException e) {
            return resolveFallback(ActionHandler.class);
        }
    }

    public static EventSource getProfileModule() {
        try {
            return getSdkInstance().getSystemInfo();
        } catch (NullPointerException e) {
            return resolveFallback(EventSource.class);
        }
    }

    public static Callback3 getClockModule() {
        try {
            return getSdkInstance().getConfig();
        } catch (NullPointerException e) {
            return resolveFallback(Callback3.class);
        }
    }

    public static ThrowingAction getEventModule() {
        try {
            return getSdkInstance().getSensorManager();
        } catch (NullPointerException e) {
            return resolveFallback(ThrowingAction.class);
        }
    }

    /**
     * Reached through getBuild, like getSettingsModule and getCryptoModule; either null in the
     * chain gives the proxy.
     */
    public static DeviceInfoProvider getHttpModule() {
        try {
            return getHostModule().getAccountProvider();
        } catch (NullPointerException e) {
            return resolveFallback(DeviceInfoProvider.class);
        }
    }

    /**
     * Also depends on both hops succeeding before getNetworkProvider is reached.
     */
    public static KeyStoreManager2 getCryptoModule() {
        try {
            return getHostModule().getNetworkProvider();
        } catch (NullPointerException e) {
            return resolveFallback(KeyStoreManager2.class);
        }
    }

    public static EventDispatcher getDeviceModule() {
        try {
            return getSdkInstance().getAccounts();
        } catch (NullPointerException e) {
            return resolveFallback(EventDispatcher.class);
        }
    }

    public static IdentityModule getIdentityModule() {
        try {
            return getSdkInstance().getPackageInfo();
        } catch (NullPointerException e) {
            return resolveFallback(IdentityModule.class);
        }
    }

    public static TaskHandle getConfigModule() {
        try {
            return getSdkInstance().getSecurity();
        } catch (NullPointerException e) {
            return resolveFallback(TaskHandle.class);
        }
    }

    public static RequestInterceptor getReportModule() {
        try {
            return getSdkInstance().getWifiInfo();
        } catch (NullPointerException e) {
            return resolveFallback(RequestInterceptor.class);
        }
    }

    /**
     * Falls back the same way as every other getter when the components object is missing.
     */
    public static DeviceInfoSource getSdkModule() {
        try {
            return getSdkInstance().getDevice();
        } catch (NullPointerException e) {
            return resolveFallback(DeviceInfoSource.class);
        }
    }
}
