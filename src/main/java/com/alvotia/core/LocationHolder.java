package com.alvotia.core;

import android.location.Location;

import androidx.annotation.Nullable;

public class LocationHolder {
    @Nullable
    private Location location;

    @Nullable
    public Location getLocation() {
        return location;
    }

    public boolean isSameLocation(@Nullable Location to) {
        if (location == null && to != null) {
            return false;
        } else if (to == null && location != null) {
            return false;
        } else if (location == to) {
            return true;
        } else if (location.getLatitude() != to.getLatitude()) {
            return false;
        } else if (location.getLongitude() != to.getLongitude()) {
            return false;
        } else if (location.getAccuracy() != to.getAccuracy()) {
            return false;
        } else if (location.getTime() != to.getTime()) {
            return false;
        } else if (location.getProvider() != null) {
            return location.getProvider().equals(to.getProvider());
        } else {
            return to.getProvider() == null;
        }
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }
}
