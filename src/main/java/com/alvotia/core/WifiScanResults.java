/*
 * Holds the outcome of one scan: a collection of ScanResultInfo entries, a long timestamp and a
 * completion flag that may be null. Builder2.build passes the collection and timestamp to
 * Preconditions before calling the private constructor. That constructor still swaps a null
 * collection for an empty list, so results is never null. toBuilder reverses the path so that a
 * changed copy can be built.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;

public class WifiScanResults {

    @NonNull
    private final Collection<ScanResultInfo> results;

    private final long timestamp;
    private final Boolean complete;

    private WifiScanResults(Builder2 builder) {
        // This fallback keeps the @NonNull contract on results, which equals and hashCode depend
        // on when they call methods on results without a null check.
        results = builder.results != null ? builder.results : Collections.<ScanResultInfo>emptyList();

        timestamp = builder.timestamp;
        complete = builder.complete;
    }

    @NonNull
    public Collection<ScanResultInfo> getResults() {
        return results;
    }

    public Builder2 toBuilder() {
        return new Builder2()
                .setComplete(complete)
                .setResults(results)
                .setTimestamp(timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        WifiScanResults that = (WifiScanResults) obj;

        if (timestamp != that.timestamp) return false;
        if (!results.equals(that.results)) return false;
        // complete is boxed, so a null flag equals only another null flag.
        return complete != null ? complete.equals(that.complete) : that.complete == null;
    }

    @Override
    public int hashCode() {
        int result = results.hashCode();
        // The long timestamp is folded into an int by XOR-ing its high half into its low half. For
        // example, 0x100000005 gives 0x100000004 after the cast.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (complete != null ? complete.hashCode() : 0);
        return result;
    }

    public Boolean isComplete() {
        return complete;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to Object's class-name-and-hash text.
        return super.toString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class Builder2 {
        private Collection<ScanResultInfo> results;
        /**
         * Starts at 0 if setTimestamp is never called, and build passes this value to
         * Preconditions.requirePositiveLong.
         */
        private long timestamp;
        private Boolean complete;

        public Builder2 setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder2 setComplete(Boolean complete) {
            this.complete = complete;
            return this;
        }

        public Builder2 setResults(Collection<ScanResultInfo> results) {
            this.results = results;
            return this;
        }

        public WifiScanResults build() {
            Preconditions.requireNonNull((Object) results);
            Preconditions.requirePositiveLong(timestamp);

            return new WifiScanResults(this);
        }

        public static Collection getResults(Builder2 builder) {
            return builder.results;
        }

        public static long getTimestamp(Builder2 builder) {
            return builder.timestamp;
        }

        public static Boolean getComplete(Builder2 builder) {
            return builder.complete;
        }

    }
}
