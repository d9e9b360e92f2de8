/*
 * Declares one no-argument accessor per collaborator, letting a caller fetch any component of the
 * graph from a single object. Each getter only returns an instance and says nothing about how it
 * is built or shared. getRequestQueue and getEventBus both return EventBus3, so two entries may
 * give back the same kind of bus. The interface also extends Marker2.
 */
package com.alvotia.core;

public interface DeviceComponents extends Marker2 {

    StateCallback getIdentity();

    EventSource getSystemInfo();

    DataSource3 getBuild();

    DeviceInfoSource getDevice();

    GeocoderApi getAppInfo();

    KeyValueStore getCellInfo();

    SimpleCallback getBluetooth();

    RequestInterceptor getWifiInfo();

    CrashReporter getBatteryInfo();

    ThrowingAction getSensorManager();

    Callback3 getConfig();

    EventHandler getNetworkInfo();

    InstallSourceSupplier getSession();

    ActionCallback2 getEvents();

    SdkErrorLogger getAppState();

    MemoryProbe getLogger();

    SettingsProvider getSettings();

    DeviceStateChecker getRunner();

    BasicLifecycle getTimeSource();

    Refreshable getLocationProvider();

    ConsentManager2 getAccessibility();

    IdentityModule getPackageInfo();

    TaskHandler getTelephony();

    Clock getClock();

    ActionHandler getStore();

    EventBus3 getRequestQueue();

    SessionStateMachine getFeatureFlags();

    ResettableToken getDrmIdProvider();

    EventDispatcher getAccounts();

    ActionListener getCrypto();

    EventBus3 getEventBus();
    TaskHandle getSecurity();
}
