/*
 * Saves one boolean under a single key in a store opened through DatabaseFactory, giving callers
 * three states: true, false, or null when nothing usable is stored. The constructor must run
 * before any other call because openStore reads the Context that the constructor places in
 * ContextHolder.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocationPermissionStore
{
    private static final String LOCATION_PERMISSION_KEY = "location_permission";

    @Nullable
    public Boolean getLocationPermission() {
        Boolean locationPermission = null;

        try {
            if(openStore().contains(LOCATION_PERMISSION_KEY)) {
                locationPermission = openStore().getBoolean(LOCATION_PERMISSION_KEY);
            }
        } catch (IllegalArgumentException e) {
            // A stored value that getBoolean rejects with IllegalArgumentException is deleted, so
            // this call returns null and the next read finds the key absent.
            openStore().remove(LOCATION_PERMISSION_KEY).save();
        }

        return locationPermission;
    }

    public void setLocationPermission(boolean permission)
    {
        openStore().putBoolean(LOCATION_PERMISSION_KEY, permission).save();
    }

    public LocationPermissionStore(@NonNull Context context)
    {
        ContextHolder.setAppContext(context);
    }

    @NonNull
    private DatabaseFactory.DatabaseHandle openStore()
    {
        return DatabaseFactory
                .getInstance(ContextHolder.getAppContext())
                .open(AppSettings.LocationPermissionNames.locationPermissionRegistryClassName());
    }
}
