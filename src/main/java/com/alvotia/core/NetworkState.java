/*
 * Captures a connection's type and, for mobile links, its subtype as decimal strings, either read
 * from a NetworkInfo or given directly.
 */
package com.alvotia.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkState {

    private final String networkType;
    private final String networkSubtype;

    public NetworkState(NetworkInfo networkInfo) {
        String networkType = null;
        String networkSubtype = null;

        // A null or disconnected NetworkInfo leaves both values null; a Wi-Fi connection gives
        // type "1" with a null subtype, since only TYPE_MOBILE records the subtype.
        if (networkInfo != null) {
            if (networkInfo.isConnectedOrConnecting()) {
                final int connectivityType = networkInfo.getType();

                networkType = String.valueOf(connectivityType);
                if (connectivityType == ConnectivityManager.TYPE_MOBILE) {
                    networkSubtype = String.valueOf(networkInfo.getSubtype() );
                }
            }
        }

        this.networkType = networkType;
        this.networkSubtype = networkSubtype;
    }

    public NetworkState(String networkType, String networkSubtype) {
        this.networkType = networkType;
        this.networkSubtype = networkSubtype;
    }


    public String getType() {
        return networkType;
    }

    public String getSubtype() {
        return networkSubtype;
    }
}
