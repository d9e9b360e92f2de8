/*
 * Declares a set of boolean status queries, checks on a named provider and on Location objects,
 * and a list of provider names; implementations supply all behaviour.
 */
package com.alvotia.core;

import android.location.Location;

import java.util.List;

public interface SensorStatusProvider {

    boolean isReady();
    boolean isEnabled();
    boolean isAllowed();
    boolean isActive();
    boolean isPending();
    boolean isWaiting();
    boolean isSuspended();
    boolean isBlocked();
    boolean isStopped();
    boolean isPaused();
    boolean isCharging();
    boolean isConnected();
    boolean isProviderEnabled(String providerName);
    boolean isLocationValid(Location location);
    List<String> getProviders();
    boolean matchesLocation(Location location);
}
