package com.alvotia.core;

import androidx.annotation.NonNull;

public class SessionMetrics {
    private final Long startTime;
    private final Long endTime;
    private final Long duration;
    private final Long interval;
    private final Boolean enabled;

    private SessionMetrics(Builder builder) {
        startTime = builder.startTime;
        endTime = builder.endTime;
        duration = builder.duration;
        interval = builder.interval;
        enabled = builder.enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getInterval() {
        return interval;
    }

    public Long getStartTime() {
        return startTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SessionMetrics that = (SessionMetrics) o;

        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) return false;
        if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
        if (duration != null ? !duration.equals(that.duration) : that.duration != null) return false;
        if (interval != null ? !interval.equals(that.interval) : that.interval != null) return false;
        return enabled != null ? enabled.equals(that.enabled) : that.enabled == null;

    }

    @Override
    public int hashCode() {
        int _result = startTime != null ? startTime.hashCode() : 0;
        _result = 31 * _result + (endTime != null ? endTime.hashCode() : 0);
        _result = 31 * _result + (duration != null ? duration.hashCode() : 0);
        _result = 31 * _result + (interval != null ? interval.hashCode() : 0);
        _result = 31 * _result + (enabled != null ? enabled.hashCode() : 0);
        return _result;
    }

    public Long getEndTime() {
        return endTime;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public Long getDuration() {
        return duration;
    }

    public static class Builder {
        private Long startTime;
        private Long endTime;
        private Long duration;
        private Long interval;
        private Boolean enabled;

        public Builder setInterval(final Long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setStartTime(final Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEnabled(final Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDuration(final Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEndTime(final Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public SessionMetrics build() {
            return new SessionMetrics(this);
        }
    }
}
