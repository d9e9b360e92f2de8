package com.alvotia.core;

import androidx.annotation.NonNull;

public class SyncSettings {

    public static boolean defaultVerbose;
    public static boolean defaultPaused;
    public static boolean defaultBatching;

    public int getLimit() {
        return limit;
    }

    public static int defaultLimit = Integer.MAX_VALUE;
    private int limit;
    public boolean getActive() {
        return active;
    }

    public static boolean defaultActive = true;
    private boolean active;

    private boolean verbose;

    private boolean paused;

    private boolean batching;

    public boolean getBatching() {
        return batching;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public boolean getPaused() {
        return paused;
    }

    private SyncSettings(SyncSettingsBuilder builder) {
        this.limit = builder.getLimit() != null ? builder.getLimit() : defaultLimit;
        this.active = builder.getActive() != null ? builder.getActive() : defaultActive;
        this.paused = builder.getPaused() != null ? builder.getPaused() : defaultPaused;
        this.batching = builder.getBatching() != null ? builder.getBatching() : defaultBatching;
        this.verbose = builder.getVerbose() != null ? builder.getVerbose() : defaultVerbose;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SyncSettings)) return false;

        SyncSettings that = (SyncSettings) o;

        if (limit != that.limit) return false;
        if (active != that.active) return false;
        if (paused != that.paused) return false;
        if (batching != that.batching) return false;
        return verbose == that.verbose;
    }

    @Override
    public int hashCode() {
        int result = limit;
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (paused ? 1 : 0);
        result = 31 * result + (batching ? 1 : 0);
        result = 31 * result + (verbose ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class SyncSettingsBuilder {
        private Integer limit;
        private Boolean active;
        private Boolean paused;
        private Boolean batching;
        private Boolean verbose;

        public SyncSettingsBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public SyncSettingsBuilder setActive(Boolean active) {
            this.active = active;
            return this;
        }

        public SyncSettingsBuilder setVerbose(Boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public SyncSettingsBuilder setPaused(Boolean paused) {
            this.paused = paused;
            return this;
        }

        public SyncSettingsBuilder setBatching(Boolean batching) {
            this.batching = batching;
            return this;
        }

        public SyncSettings build() {
            return new SyncSettings(this);
        }

        private Integer getLimit() {
            return limit;
        }

        private Boolean getActive() {
            return active;
        }

        private Boolean getBatching() {
            return batching;
        }

        private Boolean getPaused() {
            return paused;
        }

        private Boolean getVerbose() {
            return verbose;
        }
    }
}
