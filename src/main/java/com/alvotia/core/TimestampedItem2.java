/*
 * Immutable time-stamped item that wraps a GeofenceEvent, is built through ItemBuilder and is
 * ordered by its timestamp. Its ComparableRange view exposes the duration as lower and the
 * timestamp as upper, while the label and signal getters read the event's priority and type.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimestampedItem2 implements ComparableRange {
    private final GeofenceEvent context;
    private final long timestamp;
    private final long duration;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {}

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    /**
     * Fields left unset on the builder arrive here as 0 or null.
     */
    private TimestampedItem2(ItemBuilder builder) {
        context = ItemBuilder.readContext(builder);
        timestamp = ItemBuilder.readTimestamp(builder);
        duration = ItemBuilder.readDuration(builder);
    }

    /**
     * Orders by timestamp alone, so 100 against 250 gives -1. Items with equal timestamps compare
     * as 0 even when equals, which also checks duration and context, returns false.
     */
    @Override
    public int compareTo(@NonNull ComparableRange range) {
        final long diff = getUpper() - range.getUpper();
        if (diff < 0L) {
            return -1;
        }
        if (diff > 0L) {
            return 1;
        }
        return 0;
    }

    /**
     * Delegates to the first argument's compareTo, so o1 must not be null.
     */
    @Override
    public int compare(ComparableRange o1, ComparableRange o2) {
        return o1.compareTo(o2);
    }

    @Override
    public long getLower() {
        return duration;
    }

    /**
     * Returns the event's priority, not its type.
     */
    @SourceOnly
    public int getSignalType() {
        return context.getPriority();
    }

    @Override
    public long getUpper() {
        return timestamp;
    }

    /**
     * Returns the event's type.
     */
    @SourceOnly
    public int getSignalCount() {
        return context.getType();
    }

    @NonNull
    @Override
    public String getLabel() {
        // Gives the priority in decimal, so priority 3 becomes "3".
        return Integer.toString(context.getPriority());
    }

    public GeofenceEvent getContext() {
        return context;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to Object.toString, which gives the class name and identity hash.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final TimestampedItem2 that = (TimestampedItem2) other;
        if (timestamp != that.timestamp) {
            return false;
        }
        if (duration != that.duration) {
            return false;
        }
        return context != null ? context.equals(that.context) : that.context == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier 31, folding each long to an int by XOR of
        // its high and low halves. It covers the same fields that equals compares, so equal items
        // hash alike.
        int result = context != null ? context.hashCode() : 0;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    /**
     * Mutable builder whose setters return itself for chaining. The static readers let the private
     * constructor copy its fields.
     */
    public static class ItemBuilder {
        private GeofenceEvent context;
        private long timestamp;
        private long duration;

        @NonNull
        public ItemBuilder setContext(@NonNull GeofenceEvent context) {
            this.context = context;
            return this;
        }

        @NonNull
        public ItemBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @NonNull
        public ItemBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @NonNull
        public TimestampedItem2 build() {
            return new TimestampedItem2(this);
        }

        public static long readTimestamp(@NonNull ItemBuilder itemBuilder) {
            return itemBuilder.timestamp;
        }

        public static GeofenceEvent readContext(@NonNull ItemBuilder itemBuilder) {
            return itemBuilder.context;
        }

        public static long readDuration(@NonNull ItemBuilder itemBuilder) {
            return itemBuilder.duration;
        }
    }
}
