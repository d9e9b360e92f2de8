/*
 * Reports whether the device has an active network, through a static API that takes a Context or
 * an instance API that uses the context stored in ContextHolder by the constructor.
 */
package com.alvotia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public NetworkUtils(Context context) {
        // The constructor stores the context in ContextHolder, and the instance isConnected reads
        // it back from there.
        ContextHolder.setAppContext(context);
    }

    public boolean isConnected() {
        final Context context = ContextHolder.getAppContext();
        return isConnected(context);
    }

    public static NetworkInfo getActiveNetworkInfo2(final Context context) {
        Preconditions.requireNonNull(context);
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is returned when there is no active network.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(final Context context) {
        Preconditions.requireNonNull(context);
        final NetworkInfo info = getActiveNetworkInfo2(context);
        // A null network counts as not connected, and a network that is still connecting counts as
        // connected.
        return info != null && info.isConnectedOrConnecting();
    }

    public static void checkConnected(final Context context) throws NetworkUnavailableException {
        Preconditions.requireNonNull(context);
        if (!isConnected(context)) {
            // Callers treat the checked exception as the signal that there is no network.
            throw new NetworkUnavailableException();
        }
    }
}
