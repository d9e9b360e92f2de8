/*
 * Immutable value object for a device position fix, converted to and from
 * android.location.Location. Latitude, longitude, accuracy and time are primitives and always hold
 * a value; altitude, bearing, speed and the vertical, bearing and speed accuracies are boxed and
 * null when absent, each with a hasX check. Instances come only from DeviceLocationBuilder, whose
 * build passes itself to the private constructor, while toBuilder goes the other way for
 * copy-and-modify. equals and hashCode cover all eleven fields, nulls included.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.location.Location;

import androidx.annotation.NonNull;

public class DeviceLocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long time;
    /**
     * Null means the fix carried no value; toLocation then leaves that field unset on the Location
     * it builds.
     */
    private final Double altitude;
    private final Float bearing;
    private final Float speed;
    private final Float verticalAccuracy;
    private final Float bearingAccuracy;
    private final Float speedAccuracy;
    /**
     * May be null; toLocation substitutes "network" in that case.
     */
    private final String provider;

    /**
     * Reads the builder through its static read accessors and keeps each boxed value as it is, so
     * a null stays null.
     */
    private DeviceLocation(DeviceLocationBuilder builder) {
        latitude = DeviceLocationBuilder.readLatitude(builder);
        longitude = DeviceLocationBuilder.readLongitude(builder);
        accuracy = DeviceLocationBuilder.readAccuracy(builder);
        time = DeviceLocationBuilder.readTime(builder);
        altitude = DeviceLocationBuilder.readAltitude(builder);
        bearing = DeviceLocationBuilder.readBearing(builder);
        speed = DeviceLocationBuilder.readSpeed(builder);
        verticalAccuracy = DeviceLocationBuilder.readVerticalAccuracy(builder);
        bearingAccuracy = DeviceLocationBuilder.readBearingAccuracy(builder);
        speedAccuracy = DeviceLocationBuilder.readSpeedAccuracy(builder);
        provider = DeviceLocationBuilder.readProvider(builder);
    }

    /**
     * Optional values are copied only when the Location reports them through hasAltitude,
     * hasBearing or hasSpeed; the three accuracy extras also need Preconditions.isAvailable(), so
     * the newer-API getters are reached only behind those checks, and the NewApi lint warning is
     * suppressed for the method. Each ternary with a null branch yields a boxed value, so an
     * absent value reaches its setter as null rather than zero.
     */
    @SuppressLint("NewApi")
    public static DeviceLocation fromLocation(@NonNull Location location) {
        return new DeviceLocationBuilder()
                .setLatitude(location.getLatitude())
                .setLongitude(location.getLongitude())
                .setAccuracy(location.getAccuracy())
                .setTime(location.getTime())
                .setAltitude(location.hasAltitude() ? location.getAltitude() : null)
                .setBearing(location.hasBearing() ? location.getBearing() : null)
                .setSpeed(location.hasSpeed() ? location.getSpeed() : null)
                .setVerticalAccuracy(supportsVerticalAccuracy(location) ?
                        location.getVerticalAccuracyMeters() : null)
                .setBearingAccuracy(supportsBearingAccuracy(location) ?
                        location.getBearingAccuracyDegrees() : null)
                .setSpeedAccuracy(supportsSpeedAccuracy(location) ?
                        location.getSpeedAccuracyMetersPerSecond() : null)
                .setProvider(location.getProvider())
                .build();
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public Float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public long getTime() {
        return time;
    }

    public boolean hasProvider() {
        return provider != null;
    }

    public Float getSpeedAccuracy() {
        return speedAccuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public boolean hasSpeedAccuracy() {
        return speedAccuracy != null;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public Float getSpeed() {
        return speed;
    }

    /**
     * Check this before unboxing getAltitude into a double; the same holds for every boxed getter
     * and its hasX partner.
     */
    public boolean hasAltitude() {
        return altitude != null;
    }

    public Float getBearingAccuracy() {
        return bearingAccuracy;
    }

    public boolean hasVerticalAccuracy() {
        return verticalAccuracy != null;
    }

    public boolean hasBearing() {
        return bearing != null;
    }

    public Float getBearing() {
        return bearing;
    }

    public boolean hasBearingAccuracy() {
        return bearingAccuracy != null;
    }

    public boolean hasSpeed() {
        return speed != null;
    }

    /**
     * Seeds a new builder with every field, boxed ones included as they are, so calling build on
     * the result without further setters gives an object equal to this one.
     */
    public DeviceLocationBuilder toBuilder() {
        return new DeviceLocationBuilder()
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAccuracy(accuracy)
                .setTime(time)
                .setAltitude(altitude)
                .setBearing(bearing)
                .setSpeed(speed)
                .setVerticalAccuracy(verticalAccuracy)
                .setBearingAccuracy(bearingAccuracy)
                .setSpeedAccuracy(speedAccuracy)
                .setProvider(provider);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // DeviceLocation.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DeviceLocation that = (DeviceLocation) o;

        // Double.compare rather than ==, so two NaN latitudes count as equal while 0.0 and -0.0 do
        // not; Float.compare below does the same for accuracy.
        if (Double.compare(that.latitude, latitude) != 0) {
            return false;
        }
        if (Double.compare(that.longitude, longitude) != 0) {
            return false;
        }
        if (Float.compare(that.accuracy, accuracy) != 0) {
            return false;
        }
        if (time != that.time) {
            return false;
        }
        // Null-safe pattern used for each boxed field: two nulls match, a null and a value never
        // do, and two values go through Double or Float equals.
        if (altitude != null ? !altitude.equals(that.altitude) : that.altitude != null) {
            return false;
        }
        if (bearing != null ? !bearing.equals(that.bearing) : that.bearing != null) {
            return false;
        }
        if (speed != null ? !speed.equals(that.speed) : that.speed != null) {
            return false;
        }
        if (verticalAccuracy != null ? !verticalAccuracy.equals(that.verticalAccuracy) : that.verticalAccuracy != null) {
            return false;
        }
        if (bearingAccuracy != null ? !bearingAccuracy.equals(that.bearingAccuracy) : that.bearingAccuracy != null) {
            return false;
        }
        if (speedAccuracy != null ? !speedAccuracy.equals(that.speedAccuracy) : that.speedAccuracy != null) {
            return false;
        }
        // Reaching this line means all ten earlier fields matched.
        return provider != null ? provider.equals(that.provider) : that.provider == null;

    }

    /**
     * Builds a fresh Location, always setting coordinates, accuracy and time and setting each
     * optional field only when present; the three accuracy extras additionally need
     * Preconditions.isAvailable().
     */
    @SuppressLint("NewApi")
    public static Location toLocation(@NonNull DeviceLocation deviceLocation) {
        // A DeviceLocation without provider yields a Location named "network"; passing that back
        // through fromLocation gives provider "network" instead of null, so the round-tripped
        // object is not equal to the original.
        final String locationProvider = deviceLocation.hasProvider()
                ? deviceLocation.getProvider() : "network";
        final Location location = new Location(locationProvider);
        location.setLatitude(deviceLocation.getLatitude());
        location.setLongitude(deviceLocation.getLongitude());
        if (deviceLocation.hasAltitude()) {
            // hasAltitude guards this unboxing; without it a null altitude would throw
            // NullPointerException.
            location.setAltitude(deviceLocation.getAltitude());
        }
        if (deviceLocation.hasBearing()) {
            location.setBearing(deviceLocation.getBearing());
        }
        if (deviceLocation.hasSpeed()) {
            location.setSpeed(deviceLocation.getSpeed());
        }
        location.setAccuracy(deviceLocation.getAccuracy());
        // When Preconditions.isAvailable() is false, a stored vertical accuracy is left off the
        // Location even though this object holds it.
        if (hasVerticalAccuracy(deviceLocation)) {
            location.setVerticalAccuracyMeters(deviceLocation.getVerticalAccuracy());
        }
        if (hasBearingAccuracy(deviceLocation)) {
            location.setBearingAccuracyDegrees(deviceLocation.getBearingAccuracy());
        }
        if (hasSpeedAccuracy(deviceLocation)) {
            location.setSpeedAccuracyMetersPerSecond(deviceLocation.getSpeedAccuracy());
        }
        location.setTime(deviceLocation.getTime());
        return location;
    }

    /**
     * These three helpers gate the accuracy extras on Preconditions.isAvailable() and a non-null
     * stored value; the three helpers below apply the same gate to a Location's own has checks.
     */
    private static boolean hasBearingAccuracy(@NonNull DeviceLocation deviceLocation) {
        return Preconditions.isAvailable() && deviceLocation.hasBearingAccuracy();
    }

    private static boolean hasSpeedAccuracy(@NonNull DeviceLocation deviceLocation) {
        return Preconditions.isAvailable() && deviceLocation.hasSpeedAccuracy();
    }

    private static boolean hasVerticalAccuracy(@NonNull DeviceLocation deviceLocation) {
        return Preconditions.isAvailable() && deviceLocation.hasVerticalAccuracy();
    }

    private static boolean supportsSpeedAccuracy(@NonNull Location location) {
        return Preconditions.isAvailable() && location.hasSpeedAccuracy();
    }

    private static boolean supportsBearingAccuracy(@NonNull Location location) {
        return Preconditions.isAvailable() && location.hasBearingAccuracy();
    }

    private static boolean supportsVerticalAccuracy(@NonNull Location location) {
        return Preconditions.isAvailable() && location.hasVerticalAccuracy();
    }

    /**
     * Mixes fields in the same order as equals with the usual multiply-by-31 step, using 0 for
     * each null.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // The test is != +0.0f, and -0.0f == +0.0f in float comparison, so both zeros hash to 0
        // even though Float.compare in equals keeps them apart; unequal objects may share a hash,
        // so the contract holds.
        result = 31 * result + (accuracy != +0.0f ? Float.floatToIntBits(accuracy) : 0);
        // Folds 64 bits to 32 by XOR of the high and low halves: time 0x100000002 gives
        // 0x100000003, which the int cast cuts to 3.
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (altitude != null ? altitude.hashCode() : 0);
        result = 31 * result + (bearing != null ? bearing.hashCode() : 0);
        result = 31 * result + (speed != null ? speed.hashCode() : 0);
        result = 31 * result + (verticalAccuracy != null ? verticalAccuracy.hashCode() : 0);
        result = 31 * result + (bearingAccuracy != null ? bearingAccuracy.hashCode() : 0);
        result = 31 * result + (speedAccuracy != null ? speedAccuracy.hashCode() : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Mutable builder; unset primitives stay zero and unset boxed fields and provider stay null,
     * so build with no setters gives a location at 0,0 with accuracy 0 and time 0.
     */
    public static class DeviceLocationBuilder {
        private double latitude;
        private double longitude;
        private float accuracy;
        private long time;
        private Double altitude;
        private Float bearing;
        private Float speed;
        private Float verticalAccuracy;
        private Float bearingAccuracy;
        private Float speedAccuracy;
        private String provider;

        /**
         * Static read accessors used by the outer constructor; each returns the stored value
         * unchanged, null included.
         */
        public static Float readVerticalAccuracy(DeviceLocationBuilder builder) {
            return builder.verticalAccuracy;
        }

        public static Float readSpeedAccuracy(DeviceLocationBuilder builder) {
            return builder.speedAccuracy;
        }

        public static Float readBearing(DeviceLocationBuilder builder) {
            return builder.bearing;
        }

        public static Float readBearingAccuracy(DeviceLocationBuilder builder) {
            return builder.bearingAccuracy;
        }

        public static Float readSpeed(DeviceLocationBuilder builder) {
            return builder.speed;
        }

        public static long readTime(DeviceLocationBuilder builder) {
            return builder.time;
        }

        public static String readProvider(DeviceLocationBuilder builder) {
            return builder.provider;
        }

        public static Double readAltitude(DeviceLocationBuilder builder) {
            return builder.altitude;
        }

        public static double readLongitude(DeviceLocationBuilder builder) {
            return builder.longitude;
        }

        public static float readAccuracy(DeviceLocationBuilder builder) {
            return builder.accuracy;
        }

        public static double readLatitude(DeviceLocationBuilder builder) {
            return builder.latitude;
        }

        /**
         * Each setter overwrites any earlier value and returns the same builder for chaining;
         * boxed setters take null to mark a field absent.
         */
        public DeviceLocationBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public DeviceLocationBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public DeviceLocationBuilder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public DeviceLocationBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        public DeviceLocationBuilder setAltitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public DeviceLocationBuilder setBearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public DeviceLocationBuilder setSpeed(Float speed) {
            this.speed = speed;
            return this;
        }

        public DeviceLocationBuilder setVerticalAccuracy(Float verticalAccuracy) {
            this.verticalAccuracy = verticalAccuracy;
            return this;
        }

        public DeviceLocationBuilder setBearingAccuracy(Float bearingAccuracy) {
            this.bearingAccuracy = bearingAccuracy;
            return this;
        }

        public DeviceLocationBuilder setSpeedAccuracy(Float speedAccuracy) {
            this.speedAccuracy = speedAccuracy;
            return this;
        }

        public DeviceLocationBuilder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Each call creates a new object from the current fields; later setter calls leave objects
         * already built unchanged, since the constructor copies values into final fields.
         */
        public DeviceLocation build() {
            return new DeviceLocation(this);
        }
    }
}
