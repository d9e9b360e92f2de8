/*
 * Tallies events per source string into separate success and failure maps, then freezes those
 * counts together with an optional exception into a CountsResult. Callers chain recordSuccess and
 * recordFailure on a CountsResultBuilder, for single events or lists, and then call build. The
 * result reads the builder's maps and error through the static getters. Its maps are unmodifiable
 * views over the builder's own HashMaps, so recording more events on the same builder after build
 * still changes what earlier results report.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountsResult implements Marker2 {
    private final Map<String, Integer> successCounts;
    private final Map<String, Integer> failureCounts;
    private Exception error;

    public CountsResult(CountsResultBuilder builder) {
        successCounts = Collections.unmodifiableMap(CountsResultBuilder.getSuccessCounts(builder));
        failureCounts = Collections.unmodifiableMap(Collections.unmodifiableMap(CountsResultBuilder.getFailureCounts(builder)));
        error = CountsResultBuilder.getError(builder);
    }

    public Map<String, Integer> getSuccessCounts() {
        return successCounts;
    }

    /**
     * True when neither map has any source; the error is not considered, so a result built with
     * only setError still reports empty.
     */
    public boolean isEmpty() {
        return successCounts.isEmpty() && failureCounts.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountsResult that = (CountsResult) o;

        if (successCounts != null ? !successCounts.equals(that.successCounts) : that.successCounts != null)
            return false;
        if (failureCounts != null ? !failureCounts.equals(that.failureCounts) : that.failureCounts != null)
            return false;
        return error != null ? error.equals(that.error) : that.error == null;
    }

    @Override
    public int hashCode() {
        int result = successCounts != null ? successCounts.hashCode() : 0;
        result = 31 * result + (failureCounts != null ? failureCounts.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    public Map<String, Integer> getFailureCounts() {
        return failureCounts;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Exception getError() {
        return error;
    }

    public static class CountsResultBuilder {
        private final Map<String, Integer> successCounts = new HashMap<>();
        private final Map<String, Integer> failureCounts = new HashMap<>();
        private Exception error;

        public CountsResultBuilder recordSuccess(EventRecord event) {
            countSuccess(event.getSource());
            return this;
        }

        public CountsResultBuilder recordFailure(EventRecord event) {
            countFailure(event.getSource());
            return this;
        }

        /**
         * Counts each event in list order exactly as the single-event overload would; an empty
         * list leaves the counts unchanged.
         */
        public CountsResultBuilder recordSuccess(List<EventRecord> events) {
            for (EventRecord event : events) {
                countSuccess(event.getSource());
            }
            return this;
        }

        public CountsResultBuilder setError(Exception error) {
            this.error = error;
            return this;
        }

        /**
         * Hands out the builder's live map, which the CountsResult constructor wraps rather than
         * copies.
         */
        public static Map getFailureCounts(CountsResultBuilder builder) {
            return builder.failureCounts;
        }

        public CountsResultBuilder recordFailure(List<EventRecord> events) {
            for (EventRecord event : events) {
                countFailure(event.getSource());
            }
            return this;
        }

        /**
         * A missing tag starts at 0 before the increment: the first success for "gps" stores 1 and
         * the second stores 2. HashMap accepts a null key, so events whose source is null are
         * counted under null.
         */
        private void countSuccess(String tag) {
            Integer count = this.successCounts.get(tag);
            if (count == null) count = 0;
            count++;
            this.successCounts.put(tag, count);
        }

        public CountsResult build() {
            return new CountsResult(this);
        }

        public static Map getSuccessCounts(CountsResultBuilder builder) {
            return builder.successCounts;
        }

        /**
         * Same tally as countSuccess, but kept in the failure map, so one source can carry both
         * counts.
         */
        private void countFailure(String tag) {
            Integer count = this.failureCounts.get(tag);
            if (count == null) count = 0;
            count++;
            this.failureCounts.put(tag, count);
        }

        public static Exception getError(CountsResultBuilder builder) {
            return builder.error;
        }
    }
}
