/*
 * Immutable pair of an int code and a long timestamp, built through Builder2, with value-based
 * equals and hashCode so equal pairs can serve as map keys or set members.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TimedEntry
{
    private static final int DEFAULT_FLAGS = 0;

    private final int code;
    private final long timestamp;

    public static class Builder2
    {
        /**
         * An unset code stays 0; an unset timestamp stays at the Java default of 0 as well.
         */
        private int code = DEFAULT_FLAGS;
        private long timestamp;

        public Builder2()
        {
        }

        public static int getCode(Builder2 builder) {
            return builder.code;
        }

        public Builder2 setCode(int code) {
            this.code = code;
            return this;
        }

        public static long getTimestamp(Builder2 builder) {
            return builder.timestamp;
        }

        public Builder2 setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public TimedEntry build()
        {
            return new TimedEntry(this);
        }
    }

    private TimedEntry(Builder2 builder)
    {
        this.code = Builder2.getCode(builder);
        this.timestamp = Builder2.getTimestamp(builder);
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimedEntry that = (TimedEntry) o;

        if (code != that.code) {
            return false;
        }

        if (timestamp != that.timestamp) {
            return false;
        }

        return true;
    }

    /**
     * Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half. For
     * example, timestamp 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4, so the hash
     * is 31 * code + 4.
     */
    @Override
    public int hashCode() {
        int result = code;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    public int getCode()
    {
        return this.code;
    }

    @NonNull @Override public String toString() {
        return super.toString();
    }
}
