/*
 * Declares accessors for 25 components, each returning a different type. Because it extends
 * Marker2, an implementation fits the type bound of ServiceRegistry.get and can be registered
 * there and fetched by this interface.
 */
package com.alvotia.core;

public interface ComponentProvider extends Marker2 {
    CompletionCallback2 getDeviceInfo();
    EventSource2 getTelephony();
    DataSource3 getWifi();
    EventSink2 getDisplay();
    SensorStatusProvider getLocale();
    StateProbe getStateProbe();
    Flusher getPackages();
    EventListener getHardware();
    GeoResolver getLocation();
    LocationFallback getAudio();
    DeviceStateSource getIdentity();
    Stoppable getVendor();
    Module getSettings();
    PredictionStore getStorage();
    ComponentLifecycle getBluetooth();
    Callback3 getAppInfo();
    ResultCallback2 getAccount();
    Lifecycle getCamera();
    TransactionReporter getSystem();
    RequestCallback2 getTimeZone();
    ResultListener3 getUsage();
    Router getWindow();
    ClockProvider getNetwork();
    LocationApi getPower();
    FeatureToggle2 getSensors();
}
