/*
 * Holds mutable timing state for one operation: start, end and duration in milliseconds, an error
 * listener and a cancelled flag. Each value changes only through its setter; nothing here computes
 * the duration from start and end or checks their order.
 */
package com.alvotia.core;

public class TimeWindow {
    /**
     * Zero until setStartMillis is called, the same as for endMillis and durationMillis.
     */
    private long startMillis = 0;
    private long endMillis = 0;
    private long durationMillis = 0;
    /**
     * Null until set; callers of getErrorListener must handle null.
     */
    private ErrorListener errorListener = null;
    /**
     * Stays false until setCancelled(true); nothing here resets it.
     */
    private boolean cancelled = false;

    public TimeWindow() {}

    public long getDurationMillis() {
        return durationMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public interface ErrorListener {
        void onError(Throwable error);
    }
}
