/*
 * Holds an immutable value made of two strings, two Longs and a Boolean, every one of them allowed
 * to be null. Builder2 collects the values and the private constructor reads them through static
 * accessors. empty() gives an instance with every field null, and isEmpty reports exactly that
 * state. Each builder setter stores into one field, and that field's accessor moves it on to the
 * matching Snapshot3 field.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Snapshot3 implements Marker2 {

    private final String sessionId;

    private final String deviceId;

    private final Long statusCode;

    private final Long startTime;

    private final Boolean endTime;

    private Snapshot3(Builder2 builder) {
        // Builder setters and the getters here are linked by field, not by name. setDeviceId
        // reaches getDeviceId and setSessionId reaches getSessionId. setEnabled feeds
        // getStatusCode, setStatusCode feeds getStartTime, and setStartTime feeds getEndTime.
        this.deviceId = Builder2.getDeviceId(builder);
        this.sessionId = Builder2.getSessionId(builder);
        this.statusCode = Builder2.isEnabled(builder);
        this.startTime = Builder2.getStatusCode(builder);
        this.endTime = Builder2.getStartTime(builder);
    }

    public static Builder2 builder() {
        return new Builder2();
    }

    /**
     * No setter is called, so all five fields stay null and isEmpty returns true.
     */
    public static Snapshot3 empty() {
        return builder().build();
    }

    public Boolean getEndTime() {
        return this.endTime;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Snapshot3 that = (Snapshot3) o;
        // Each of the five fields counts as equal when both are null or when equals holds;
        // hashCode mixes the same five fields.
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
            return false;
        if (statusCode != null ? !statusCode.equals(that.statusCode) : that.statusCode != null)
            return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;
        return endTime != null ? endTime.equals(that.endTime) : that.endTime == null;
    }

    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (statusCode != null ? statusCode.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        return result;
    }

    /**
     * True only when every field is null, which is the state empty() produces.
     */
    public boolean isEmpty() {
        return deviceId == null && sessionId == null && statusCode == null &&
                startTime == null && endTime == null;
    }

    public Long getStatusCode() {
        return this.statusCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses Object's default, so no field values appear in the text.
        return super.toString();
    }

    public Long getStartTime() {
        return this.startTime;
    }

    /**
     * Mutable builder whose setters return the same instance for chaining. Any setter that is
     * never called leaves its field null.
     */
    public static class Builder2 {
        private String sessionId;

        private String deviceId;

        private Long statusCode;

        private Long startTime;

        private Boolean endTime;

        public Builder2 setDeviceId(String deviceId) {
            // The value goes into the builder's sessionId slot, and getDeviceId reads it back from
            // there, so it ends up as the snapshot's deviceId.
            this.sessionId = deviceId;
            return this;
        }

        public Builder2 setSessionId(String sessionId) {
            this.deviceId = sessionId;
            return this;
        }

        public Builder2 setEnabled(Long statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * The value is stored as startTime, so a snapshot built with setStatusCode(5L) returns 5
         * from getStartTime and null from getStatusCode.
         */
        public Builder2 setStatusCode(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * The Boolean is stored as endTime, so it is what getEndTime returns.
         */
        public Builder2 setStartTime(Boolean endTime) {
            this.endTime = endTime;
            return this;
        }

        public Snapshot3 build() {
            return new Snapshot3(this);
        }

        public static String getDeviceId(Builder2 builder) {
            return builder.sessionId;
        }

        public static String getSessionId(Builder2 builder) {
            return builder.deviceId;
        }

        public static Long isEnabled(Builder2 builder) {
            return builder.statusCode;
        }

        public static Long getStatusCode(Builder2 builder) {
            return builder.startTime;
        }

        public static Boolean getStartTime(Builder2 builder) {
            return builder.endTime;
        }
    }
}
