package com.alvotia.core;

public interface DeviceComponents extends Marker2 {

    IdentityComponent getIdentity();

    SystemInfoComponent getSystemInfo();

    BuildComponent getBuild();

    DeviceInfoComponent getDevice();

    AppInfoComponent getAppInfo();

    CellInfoComponent getCellInfo();

    BluetoothComponent getBluetooth();

    WifiInfoComponent getWifiInfo();

    BatteryInfoComponent getBatteryInfo();

    SensorComponent getSensorManager();

    ConfigComponent getConfig();

    NetworkInfoComponent getNetworkInfo();

    SessionComponent getSession();

    EventsComponent getEvents();

    AppStateComponent getAppState();

    LoggingComponent getLogger();

    SettingsProvider getSettings();

    RunnerComponent getRunner();

    TimeSourceComponent getTimeSource();

    LocationComponent getLocationProvider();

    AccessibilityComponent getAccessibility();

    PackageInfoComponent getPackageInfo();

    TelephonyComponent getTelephony();

    Clock getClock();

    StoreComponent getStore();

    RequestQueueComponent getRequestQueue();

    FeatureFlagsComponent getFeatureFlags();

    ResettableToken getDrmIdProvider();

    AccountsComponent getAccounts();

    CryptoComponent getCrypto();

    EventBus3 getEventBus();
}
