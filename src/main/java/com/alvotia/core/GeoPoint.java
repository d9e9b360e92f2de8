/*
 * Holds a latitude and longitude pair plus an optional accuracy flag, built through the nested
 * Builder, whose defaults are 0.0, 0.0 and null. The private constructor copies the three values
 * out of the Builder, and the class offers no setters afterwards. equals and hashCode cover all
 * three fields, so equal points hash alike in maps and sets.
 */
package com.alvotia.core;

public class GeoPoint {

    private double latitude;
    private double longitude;
    /**
     * Boxed, so it may be null. equals and hashCode treat null as a distinct value.
     */
    private Boolean accurate;

    private GeoPoint(Builder builder) {
        latitude = Builder.readLatitude(builder);
        longitude = Builder.readLongitude(builder);
        accurate = Builder.readAccurate(builder);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public Boolean getAccurate() {
        return accurate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GeoPoint geoPoint = (GeoPoint) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(geoPoint.latitude, latitude) != 0) {
            return false;
        }

        if (Double.compare(geoPoint.longitude, longitude) != 0) {
            return false;
        }

        return accurate != null ? accurate.equals(geoPoint.accurate) : geoPoint.accurate == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64 bits of each double into an int. Example: latitude 0.0 and longitude 0.0
        // give 0, and accurate TRUE then adds Boolean's hash of 1231, for a result of 1231.
        temp = Double.doubleToLongBits(latitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (accurate != null ? accurate.hashCode() : 0);
        return result;
    }

    public static class Builder {

        private double latitude;
        private double longitude;
        private Boolean accurate;

        public static double readLongitude(Builder builder) {
            return builder.longitude;
        }

        public static Boolean readAccurate(Builder builder) {
            return builder.accurate;
        }

        public static double readLatitude(Builder builder) {
            return builder.latitude;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setAccurate(Boolean accurate) {
            this.accurate = accurate;
            return this;
        }

        /**
         * Each call returns a new point from the Builder's current values.
         */
        public GeoPoint build() {
            return new GeoPoint(this);
        }
    }
}
