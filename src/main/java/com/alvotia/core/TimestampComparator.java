/*
 * Orders sessions by expiry, earliest first: 100 against 250 gives -1.
 */
package com.alvotia.core;

import java.util.Comparator;

public class TimestampComparator implements Comparator<DeviceSession> {

    @Override
    public int compare(DeviceSession a, DeviceSession b) {
        long diff = a.getExpiresAt() - b.getExpiresAt();
        return diff < 0 ? -1 : diff > 0 ? 1 : 0;
    }
}
