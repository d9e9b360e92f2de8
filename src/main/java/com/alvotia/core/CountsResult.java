package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountsResult implements Marker2 {
    private final Map<String, Integer> primaryCounts;
    private final Map<String, Integer> secondaryCounts;
    private Exception error;

    public CountsResult(CountsResultBuilder builder) {
        primaryCounts = Collections.unmodifiableMap(CountsResultBuilder.getSecondaryCounts(builder));
        secondaryCounts = Collections.unmodifiableMap(Collections.unmodifiableMap(CountsResultBuilder.getPrimaryCounts(builder)));
        error = CountsResultBuilder.getError(builder);
    }

    public Map<String, Integer> getPrimaryCounts() {
        return primaryCounts;
    }

    public boolean isEmpty() {
        return primaryCounts.isEmpty() && secondaryCounts.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountsResult that = (CountsResult) o;

        if (primaryCounts != null ? !primaryCounts.equals(that.primaryCounts) : that.primaryCounts != null)
            return false;
        if (secondaryCounts != null ? !secondaryCounts.equals(that.secondaryCounts) : that.secondaryCounts != null)
            return false;
        return error != null ? error.equals(that.error) : that.error == null;
    }

    @Override
    public int hashCode() {
        int result = primaryCounts != null ? primaryCounts.hashCode() : 0;
        result = 31 * result + (secondaryCounts != null ? secondaryCounts.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    public Map<String, Integer> getSecondaryCounts() {
        return secondaryCounts;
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
        private final Map<String, Integer> primaryCounts = new HashMap<>();
        private final Map<String, Integer> secondaryCounts = new HashMap<>();
        private Exception error;

        public CountsResultBuilder recordPrimary(EventRecord event) {
            countPrimary(event.getSource());
            return this;
        }

        public CountsResultBuilder recordSecondary(EventRecord event) {
            countSecondary(event.getSource());
            return this;
        }

        public CountsResultBuilder recordPrimary(List<EventRecord> events) {
            for (EventRecord event : events) {
                countPrimary(event.getSource());
            }
            return this;
        }

        public CountsResultBuilder setError(Exception error) {
            this.error = error;
            return this;
        }

        public static Map getPrimaryCounts(CountsResultBuilder builder) {
            return builder.secondaryCounts;
        }

        public CountsResultBuilder recordSecondary(List<EventRecord> events) {
            for (EventRecord event : events) {
                countSecondary(event.getSource());
            }
            return this;
        }

        private void countPrimary(String tag) {
            Integer count = this.primaryCounts.get(tag);
            if (count == null) count = 0;
            count++;
            this.primaryCounts.put(tag, count);
        }

        public CountsResult build() {
            return new CountsResult(this);
        }

        public static Map getSecondaryCounts(CountsResultBuilder builder) {
            return builder.primaryCounts;
        }

        private void countSecondary(String tag) {
            Integer count = this.secondaryCounts.get(tag);
            if (count == null) count = 0;
            count++;
            this.secondaryCounts.put(tag, count);
        }

        public static Exception getError(CountsResultBuilder builder) {
            return builder.error;
        }
    }
}
