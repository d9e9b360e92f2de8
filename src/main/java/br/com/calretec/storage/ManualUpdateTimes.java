/*
 * Holds four long time values in a mutable object, each read and written through its own getter
 * and setter with no checks or conversion.
 */
package br.com.calretec.storage;

public class ManualUpdateTimes {
    /**
     * All four start at zero until set, so zero reads the same as never assigned.
     */
    private long lastUpdateTime, lastScanAppsTime, lastClientEventTime, lastEventTime;

    public long getLastClientEventTime() {
        return lastClientEventTime;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public long getLastScanAppsTime() {
        return lastScanAppsTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastClientEventTime(long lastClientEventTime) {
        this.lastClientEventTime = lastClientEventTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public void setLastScanAppsTime(long lastScanAppsTime) {
        this.lastScanAppsTime = lastScanAppsTime;
    }

    /**
     * Stores the value as given, with no comparison to the previous one, so a later call may set
     * an earlier time.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
