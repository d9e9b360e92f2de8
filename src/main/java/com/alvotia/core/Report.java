/*
 * Holds an immutable event record built from a CacheEntry and a severity code. fromEntry reads the
 * timestamp, label, metadata and category from the entry, and copies any location found in its
 * source signal. The Builder2 fills the private constructor through static accessor methods.
 * equals and hashCode cover the same seven fields, so two records built from equal inputs compare
 * equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Report {

    private final String name;

    private final long id;

    private final DeviceLocation location;

    private final SignalRecord target;

    private final String meta;

    private final boolean flagged;

    private final boolean retry;

    private Report(Builder2 builder) {
        // Each final field is read through Builder2's static getters, so the record keeps whatever
        // the builder held when build was called.
        this.id = Builder2.getId(builder);
        this.meta = Builder2.getMeta(builder);
        this.target = Builder2.getTarget(builder);
        this.name = Builder2.getName(builder);
        this.location = Builder2.getLocation(builder);
        this.flagged = Builder2.isFlagged(builder);
        this.retry = Builder2.isRetry(builder);
    }

    public static Report fromEntry(@NonNull CacheEntry eventEntry,
                                   int severity) {
        // Severity maps to at most one flag: 0 sets flagged, 1 sets retry, and any other value,
        // for example 2, leaves both false.
        return new Builder2()
                .setId(eventEntry.getTimestamp())
                .setMeta(eventEntry.getLabel())
                .setTarget(eventEntry.getMetadata())
                .setName(eventEntry.getCategory())
                .setLocation(locationOf(eventEntry))
                .setFlagged(severity == 0)
                .setRetry(severity == 1)
                .build();
    }

    /**
     * Returns null unless the entry has a source whose signal carries a location. If so, the
     * provider, accuracy, latitude and longitude are put into a newly built DeviceLocation.
     */
    private static DeviceLocation locationOf(@NonNull CacheEntry eventEntry) {
        DeviceLocation result = null;
        if (eventEntry.hasSource()) {
            Verdict verdict = eventEntry.getSource().getSignal();
            if (verdict != null && verdict.getLocation() != null) {
                DeviceLocation slaLocation = verdict.getLocation();
                result = new DeviceLocation.DeviceLocationBuilder()
                        .setProvider(slaLocation.getProvider())
                        .setAccuracy(slaLocation.getAccuracy())
                        .setLatitude(slaLocation.getLatitude())
                        .setLongitude(slaLocation.getLongitude())
                        .build();
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    /**
     * Despite its name, this returns the location field, not the meta string.
     */
    public DeviceLocation getMeta() {
        return location;
    }

    public SignalRecord getTarget() {
        return target;
    }

    /**
     * Returns the meta field, which fromEntry fills from the entry's label.
     */
    public String getTag() {
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Report eventRecord = (Report) o;
        // Primitive fields are compared first. Each object field then counts as equal when both
        // are null or when equals holds.
        if (id != eventRecord.id) return false;
        if (flagged != eventRecord.flagged) return false;
        if (retry != eventRecord.retry) return false;
        if (meta != null ? !meta.equals(eventRecord.meta) : eventRecord.meta != null)
            return false;
        if (target != null ? !target.equals(eventRecord.target) : eventRecord.target != null)
            return false;
        if (name != null ? !name.equals(eventRecord.name) : eventRecord.name != null) return false;
        return location != null ? location.equals(eventRecord.location) : eventRecord.location == null;
    }

    @Override
    public int hashCode() {
        // XOR of the upper and lower 32 bits folds the 64-bit id into an int. Every later field is
        // mixed in with the usual multiplier of 31, and a null field adds 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (flagged ? 1 : 0);
        result = 31 * result + (retry ? 1 : 0);
        return result;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isRetry() {
        return retry;
    }

    @NonNull
    @Override
    public String toString() {
        // Defers to Object's default, so the text shows the class name and hash code rather than
        // any field values.
        return super.toString();
    }

    /**
     * Mutable builder: each setter returns the same instance for chaining. Fields that are never
     * set keep their Java defaults, which are 0, null or false.
     */
    public static class Builder2 {
        private long id;

        private String meta;

        private SignalRecord target;

        private String name;

        private DeviceLocation location;

        private boolean flagged;

        private boolean retry;

        public Builder2 setId(long id) {
            this.id = id;
            return this;
        }

        public Builder2 setMeta(String meta) {
            this.meta = meta;
            return this;
        }

        public Builder2 setTarget(SignalRecord target) {
            this.target = target;
            return this;
        }

        public Builder2 setName(String name) {
            this.name = name;
            return this;
        }

        public Builder2 setLocation(DeviceLocation location) {
            this.location = location;
            return this;
        }

        public Builder2 setFlagged(boolean flagged) {
            this.flagged = flagged;
            return this;
        }

        public Builder2 setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Report build() {
            return new Report(this);
        }

        /**
         * Static read accessors that the Report constructor uses to pull each builder field.
         */
        public static long getId(Builder2 builder) {
            return builder.id;
        }

        public static String getMeta(Builder2 builder) {
            return builder.meta;
        }

        public static SignalRecord getTarget(Builder2 builder) {
            return builder.target;
        }

        public static String getName(Builder2 builder) {
            return builder.name;
        }

        public static DeviceLocation getLocation(Builder2 builder) {
            return builder.location;
        }

        public static boolean isFlagged(Builder2 builder) {
            return builder.flagged;
        }

        public static boolean isRetry(Builder2 builder) {
            return builder.retry;
        }
    }
}
