/*
 * Reports network state in two ways. isEnabled and getConfig answer on demand by querying
 * ConnectivityManager, while subscribeOn and subscribe maintain a set of BooleanCallback listeners
 * that receive true or false as connectivity changes. The platform hook is chosen once per
 * instance by API level: a default network callback on Android 9 and later, a CONNECTIVITY_ACTION
 * broadcast receiver before that. The shared registered flag makes that hook be registered when
 * the first listener arrives and removed when the last one leaves.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitor implements EventSource2 {

    @VisibleForTesting
    public CopyOnWriteArraySet<BooleanCallback> listeners;

    @VisibleForTesting
    public AtomicBoolean registered;

    private final ConnectivityManager connectivityManager;

    private DefaultNetworkCallback networkCallback;

    private ConnectivityReceiver connectivityReceiver;

    // Type codes: 2 = wifi, 3 = cellular, 4 = bluetooth, 1 = other
    @SuppressLint("NewApi")
    static private int getCapabilitiesType(@NonNull NetworkCapabilities capabilities) {
        // The checks run in this order, so a network that reports both the wifi and the cellular
        // transports is classed as 2.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
            return 2;
        }else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 3;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return 4;
        }

        return 1;
    }

    // State codes: 6 = connected, 7 = disconnected, 5 = other
    @SuppressLint("NewApi")
    static private int getCapabilitiesState(@NonNull NetworkCapabilities capabilities) {
        // Any one of the three transports counts as connected; a network with only other
        // transports, such as ethernet or VPN alone, maps to 7, and this method never returns 5.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return 6;
        }

        return 7;
    }

    /**
     * Maps the legacy NetworkInfo type constants onto the same codes as getCapabilitiesType, so
     * both branches of getConfig report one scheme.
     */
    static private int getInfoType(@NonNull NetworkInfo activeNetworkInfo) {
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 3;
        }

        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            return 4;
        }

        return 1;
    }

    /**
     * Only CONNECTED and DISCONNECTED have their own codes; transitional states such as CONNECTING
     * or SUSPENDED give 5.
     */
    static private int getInfoState(@NonNull NetworkInfo activeNetworkInfo) {
        NetworkInfo.State state = activeNetworkInfo.getState();

        if (state == NetworkInfo.State.CONNECTED) {
            return 6;
        } else if (state == NetworkInfo.State.DISCONNECTED) {
            return 7;
        }

        return 5;
    }

    /**
     * Returns true or false for whether a VPN is in use, or null when the check itself failed, so
     * callers can tell "no" apart from "unknown".
     */
    @Override
    public Boolean isEnabled() {
        try {
            if (Preconditions.isAndroid6OrLater()) {
                Network activeNetwork =
                        connectivityManager.getActiveNetwork();

                NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(activeNetwork);

                // On Android 6 and later, the answer is whether the active network carries the VPN
                // transport; when no capabilities are returned, the result is false.
                return networkCapabilities != null
                        && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }

            // Older releases lack per-network capabilities, so the names of all interfaces that
            // are up are gathered and compared with two fixed name literals.
            List<String> interfaceList = new ArrayList<>();

            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    interfaceList.add(networkInterface.getName());
                }
            }

            return interfaceList.contains("") || interfaceList.contains("");
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public ActiveNetworkInfo getConfig() {
        // Returns null unless a ConnectivityManager exists, metrics are enabled and there is an
        // active network.
        if (connectivityManager != null
                && ComponentProvider2.getMetrics().isEnabled()) {

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                ActiveNetworkInfo.ActiveNetworkInfoBuilder builder;

                // On Android 9 and later, type and level come from the active network's
                // capabilities, and the result is null if either is missing, even when the legacy
                // info was present.
                if (Preconditions.isAndroid9OrLater()) {
                    Network activeNetwork =
                            connectivityManager.getActiveNetwork();

                    if (activeNetwork == null) {
                        return null;
                    }

                    NetworkCapabilities networkCapabilities =
                            connectivityManager.getNetworkCapabilities(activeNetwork);

                    if (networkCapabilities == null) {
                        return null;
                    }

                    builder = new ActiveNetworkInfo
                            .ActiveNetworkInfoBuilder()
                            .setType(getCapabilitiesType(networkCapabilities))
                            .setLevel(getCapabilitiesState(networkCapabilities));
                } else {
                    builder = new ActiveNetworkInfo
                            .ActiveNetworkInfoBuilder()
                            .setType(getInfoType(activeNetworkInfo))
                            .setLevel(getInfoState(activeNetworkInfo));
                }

                // Both branches take the message from the legacy subtype name; e.g. a wifi-only
                // network on Android 9 gives type 2, level 6 and that name.
                return builder.setMessage(activeNetworkInfo.getSubtypeName()).build();
            }
        }

        return null;
    }

    @Override
    public void subscribeOn(BooleanCallback callback, Handler threadHandler) {
        listeners.add(callback);

        try {
            // getAndSet lets only the caller that flips the flag from false to true register, so
            // concurrent first subscribers register the hook once.
            if (!registered.getAndSet(true)) {
                if (Preconditions.isAndroid9OrLater()) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                } else {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                    // Android 13 and later needs an explicit export flag on registration; the
                    // handler passed in decides which thread onReceive runs on.
                    if (Preconditions.isAndroid13OrLater()) {
                        ContextHolder.getAppContext().registerReceiver(connectivityReceiver,
                                filter, "", threadHandler, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        ContextHolder.getAppContext().registerReceiver(connectivityReceiver,
                                filter, "", threadHandler);
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Removes the callback, and once no listeners remain it unregisters the same hook the
     * constructor created.
     */
    @Override
    public void subscribe(BooleanCallback callback) {
        try {
            listeners.remove(callback);

            // The order of the && matters: the flag is cleared only when the set is empty, so a
            // remaining listener keeps the hook registered.
            if (listeners.isEmpty() && registered.getAndSet(false)) {
                if (Preconditions.isAndroid9OrLater()) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } else {
                    ContextHolder.getAppContext().unregisterReceiver(connectivityReceiver);
                }
            }
        } catch (IllegalArgumentException ignored) { // receivers are not registered exception
        }
    }

    /**
     * Stores the context in ContextHolder, which the receiver paths later read, and creates only
     * one of the two hooks; the Android 9 test matches the one in subscribeOn and subscribe, so
     * the other field stays null.
     */
    public NetworkMonitor(Context context) {
        ContextHolder.setAppContext(context);

        connectivityManager = (ConnectivityManager) ContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        listeners = new CopyOnWriteArraySet<>();

        registered = new AtomicBoolean();

        if (Preconditions.isAndroid9OrLater()) {
            networkCallback = new DefaultNetworkCallback();
        } else {
            connectivityReceiver = new ConnectivityReceiver();
        }
    }

    /**
     * Sends true to every listener when a default network becomes available and false when it is
     * lost; iterating a CopyOnWriteArraySet uses a snapshot, so listeners can change during the
     * loop.
     */
    @SuppressLint("NewApi")
    public class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
        private DefaultNetworkCallback() {}

        @Override
        public void onAvailable(@NonNull Network network) {
            for (BooleanCallback listener : listeners) {
                listener.onResult(true);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            for (BooleanCallback listener : listeners) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Reports connected unless the broadcast sets EXTRA_NO_CONNECTIVITY to true; a missing extra
     * defaults to false, so that broadcast counts as connected.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                for (BooleanCallback listener : listeners) {
                    listener.onResult(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                }
            }
        }
    }
}
