/*
 * Wraps a DeviceInfo so that two wrappers are equal, and hash alike, exactly when their wrapped
 * values are. Null is handled: two wrappers of null are equal and hash to 0.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class VisitDataWrapper implements Marker2 {

    private DeviceInfo visitData;

    public VisitDataWrapper(DeviceInfo visitData) {
        this.visitData = visitData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VisitDataWrapper that = (VisitDataWrapper) o;

        return visitData != null ? visitData.equals(that.visitData) : that.visitData == null;
    }

    @Override
    public int hashCode() {
        return visitData != null ? visitData.hashCode() : 0;
    }

    public DeviceInfo getVisitData() {
        return visitData;
    }

    @Override
    @NonNull
    public String toString() {
        // Uses Object's default form, not the wrapped data.
        return super.toString();
    }
}
