/*
 * Immutable value object for a report holding a time range, identifiers, a position, counters, a
 * flag, a user agent and tags. Instances come either from SignalReportBuilder, whose boxed fields
 * the constructor unboxes, or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle fields in the same order, because Parcel data carries no names. equals
 * and hashCode cover the same set of fields.
 */
package com.alvotia.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SignalReport implements Parcelable, Serializable {
    public final long startTime;
    public final long endTime;
    public final String sessionId;
    public final String deviceId;
    public final int priority;
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final int sequence;
    public final int retryCount;
    public final int sourceType;
    public final long elapsedMillis;
    public final int eventCount;
    public final boolean enabled;
    public final String userAgent;
    /**
     * Never null: the builder constructor substitutes an empty list, and the Parcel constructor
     * always creates one before filling it.
     */
    public final List<String> tags;
    public final int version;
    /**
     * Required by Parcelable for reading instances back; newArray only allocates an array of nulls
     * for the framework.
     */
    public static final Creator<SignalReport> CREATOR = new Creator<SignalReport>() {
        @Override
        public SignalReport createFromParcel(Parcel source) {
            return new SignalReport(source);
        }

        @Override
        public SignalReport[] newArray(int size) {
            return new SignalReport[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: priority, the two ids, the three
     * coordinates, the three longs, then sourceType, eventCount, retryCount, enabled, userAgent,
     * tags, sequence and version. Reordering either side without the other shifts every later
     * value.
     */
    private SignalReport(Parcel in) {
        priority = in.readInt();
        sessionId = in.readString();
        deviceId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
        elapsedMillis = in.readLong();
        sourceType = in.readInt();
        eventCount = in.readInt();
        retryCount = in.readInt();
        // enabled travels as an int, 1 for true and 0 for false; any nonzero value reads back as
        // true.
        enabled = in.readInt() != 0;
        userAgent = in.readString();
        tags = new ArrayList<>();
        in.readStringList(tags);
        sequence = in.readInt();
        version = in.readInt();
    }

    /**
     * The two NETWORK constants share the value 2 and the two SENSOR constants share 1, so code
     * comparing against them cannot tell either pair apart.
     */
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_NETWORK_ALT = 2;
    public static final int TYPE_SENSOR = 1;
    public static final int TYPE_SENSOR_ALT = 1;
    public static final int TYPE_PASSIVE = 4;

    /**
     * Member-less annotation kept only in source, so it is dropped from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportFlag {}

    /**
     * Unboxes each builder field, so every numeric and boolean field must be set before build, or
     * this throws NullPointerException. Only tags and the three strings may be left null.
     */
    public SignalReport(SignalReportBuilder builder) {
        priority = builder.priority;
        sessionId = builder.sessionId;
        deviceId = builder.deviceId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        altitude = builder.altitude;
        startTime = builder.startTime;
        endTime = builder.endTime;
        elapsedMillis = builder.elapsedMillis;
        eventCount = builder.eventCount;
        retryCount = builder.retryCount;
        sourceType = builder.sourceType;
        tags = builder.tags == null ? new ArrayList<String>() : builder.tags;
        enabled = builder.enabled;
        userAgent = builder.userAgent;
        sequence = builder.sequence;
        version = builder.version;
    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are among the written values, as the Parcelable
        // contract expects.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignalReport that = (SignalReport) o;

        if (priority != that.priority) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the doubleToLongBits hashing below.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Double.compare(that.altitude, altitude) != 0) return false;
        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (elapsedMillis != that.elapsedMillis) return false;
        if (eventCount != that.eventCount) return false;
        if (retryCount != that.retryCount) return false;
        if (sourceType != that.sourceType) return false;
        if (enabled != that.enabled) return false;
        if (sequence != that.sequence) return false;
        if (version != that.version) return false;
        // userAgent is neither compared here nor hashed, so reports that differ only in user agent
        // are equal.
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null) return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        return tags.equals(that.tags);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = priority;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        // Each double is hashed through its bit pattern and then folded like a long. For 1.0 the
        // bits are 0x3FF0000000000000, and the high half 0x3FF00000 XOR the low half 0 gives
        // 0x3FF00000.
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = startTime;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = endTime;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = elapsedMillis;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + eventCount;
        result = 31 * result + retryCount;
        result = 31 * result + sourceType;
        result = 31 * result + tags.hashCode();
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + sequence;
        result = 31 * result + version;
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        // Strings may be null; Parcel.writeString carries null, and readString returns it as null.
        dest.writeString(sessionId);
        dest.writeString(deviceId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(elapsedMillis);
        dest.writeInt(sourceType);
        dest.writeInt(eventCount);
        dest.writeInt(retryCount);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(userAgent);
        dest.writeStringList(tags);
        dest.writeInt(sequence);
        dest.writeInt(version);
    }

    /**
     * Collects values in boxed fields so that unset ones stay null; the setters take primitives,
     * autobox them and return the builder for chaining.
     */
    public static class SignalReportBuilder {
        public Integer priority;
        public String sessionId;
        public String deviceId;
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Long startTime;
        public Long endTime;
        public Long elapsedMillis;
        public Integer sequence;
        public Integer eventCount;
        public Integer retryCount;
        public Integer sourceType;
        public Boolean enabled;
        public String userAgent;
        public List<String> tags;
        public Integer version;

        public SignalReportBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public SignalReportBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public SignalReportBuilder setAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public SignalReportBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public SignalReportBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public SignalReportBuilder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public SignalReportBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public SignalReportBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public SignalReportBuilder setElapsedMillis(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
            return this;
        }

        public SignalReportBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public SignalReportBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SignalReportBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * The list is kept by reference, not copied, so later changes to it show up in built
         * reports; null is allowed and becomes an empty list at build.
         */
        public SignalReportBuilder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public SignalReportBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new report, though all of them share the
         * same tags list.
         */
        public SignalReport build() {
            return new SignalReport(this);
        }

        public SignalReportBuilder setEventCount(int eventCount) {
            this.eventCount = eventCount;
            return this;
        }

        public SignalReportBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public SignalReportBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
