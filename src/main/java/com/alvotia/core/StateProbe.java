/*
 * Declares a snapshot getter with a forced-refresh flag, plus expiry and activity checks.
 */
package com.alvotia.core;

public interface StateProbe {
    NameSet getSnapshot(boolean forceRefresh);

    boolean isExpired(long appTimestamp);

    boolean isActive(boolean isLocationChange);
}
