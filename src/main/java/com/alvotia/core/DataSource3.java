package com.alvotia.core;



public interface DataSource3 {
    FloatProvider getFirstProvider();

    EventSink getLocationProvider();

    KeyStoreManager2 getNetworkProvider();

    DeviceInfoProvider getAccountProvider();
}
