package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Immutable geofence: id, circular region, expiry time and the transition and timing codes
 * used to register it.
 */
public class GeofenceData {
    private final String label;
    private final Double latitude;
    private final Double radius;
    private final Double longitude;
    private final Long epoch;
    private final Integer loiteringDelay;
    private final Integer transitionTypes;
    private final Integer notificationResponsiveness;
    private final Integer countB;
    private final Integer countC;

    /**
     * @return the loiteringDelay.
     */
    public Integer getLoiteringDelay() {
        return loiteringDelay;
    }

    private GeofenceData(GeofenceData.Builder2 builder) {
        this.label = builder.label;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
        this.epoch = builder.epoch;
        this.transitionTypes = builder.transitionTypes;
        this.countB = builder.countB;
        this.countC = builder.countC;
        this.loiteringDelay = builder.loiteringDelay;
        this.notificationResponsiveness = builder.notificationResponsiveness;
    }

    /**
     * @return a builder to build the entity.
     */
    public static GeofenceData.Builder2 builder() {
        return new GeofenceData.Builder2();
    }

    /**
     * @return the label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the latitude.
     */
    public Double getLatitude() {
        return this.latitude;
    }

    /**
     * @return the radius value.
     */
    public Double getRadius() {
        return this.radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeofenceData that = (GeofenceData) o;

        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null) return false;
        if (longitude != null ? !longitude.equals(that.longitude) : that.longitude != null) return false;
        if (radius != null ? !radius.equals(that.radius) : that.radius != null) return false;
        if (epoch != null ? !epoch.equals(that.epoch) : that.epoch != null) return false;
        if (transitionTypes != null ? !transitionTypes.equals(that.transitionTypes) : that.transitionTypes != null) return false;
        if (countB != null ? !countB.equals(that.countB) : that.countB != null) return false;
        if (countC != null ? !countC.equals(that.countC) : that.countC != null) return false;
        if (loiteringDelay != null ? !loiteringDelay.equals(that.loiteringDelay) : that.loiteringDelay != null) return false;
        return notificationResponsiveness != null ? notificationResponsiveness.equals(that.notificationResponsiveness) : that.notificationResponsiveness == null;

    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (radius != null ? radius.hashCode() : 0);
        result = 31 * result + (epoch != null ? epoch.hashCode() : 0);
        result = 31 * result + (transitionTypes != null ? transitionTypes.hashCode() : 0);
        result = 31 * result + (countB != null ? countB.hashCode() : 0);
        result = 31 * result + (countC != null ? countC.hashCode() : 0);
        result = 31 * result + (loiteringDelay != null ? loiteringDelay.hashCode() : 0);
        result = 31 * result + (notificationResponsiveness != null ? notificationResponsiveness.hashCode() : 0);
        return result;
    }

    /**
     * @return the transitionTypes.
     */
    public Integer getTransitionTypes() {
        return this.transitionTypes;
    }

    /**
     * @return the countC.
     */
    public Integer getCountC() {
        return this.countC;
    }

    /**
     * @return the notificationResponsiveness.
     */
    public Integer getNotificationResponsiveness() {
        return this.notificationResponsiveness;
    }

    /**
     * @return the longitude.
     */
    public Double getLongitude() {
        return this.longitude;
    }

    /**
     * @return the epoch time.
     */
    public Long getEpoch() {
        return this.epoch;
    }

    /**
     * @return a Java String.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * @return the countB.
     */
    public Integer getCountB() {
        return this.countB;
    }

    /**
     * Builder for GeofenceData.
     */
    public static class Builder2 {
        public Long epoch;
        public Integer transitionTypes;
        public Integer loiteringDelay;
        public String label;
        public Double radius;
        public Double longitude;
        public Integer countC;
        public Integer notificationResponsiveness;
        public Integer countB;
        public Double latitude;

        /**
         * @param longitude the longitude.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * @param latitude the latitude.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * @param radius the radius.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setRadius(Double radius) {
            this.radius = radius;
            return this;
        }

        /**
         * @param loiteringDelay the loiteringDelay.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setLoiteringDelay(Integer loiteringDelay) {
            this.loiteringDelay = loiteringDelay;
            return this;
        }

        /**
         * @param countC the countC.
         * @return the builder instance.
         */
        public Builder2 setCountC(Integer countC) {
            this.countC = countC;
            return this;
        }

        /**
         * @param countB the countB.
         * @return the builder instance.
         */
        public Builder2 setCountB(Integer countB) {
            this.countB = countB;
            return this;
        }

        /**
         * @param epoch the epoch time.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setEpoch(Long epoch) {
            this.epoch = epoch;
            return this;
        }

        /**
         * @param label the label.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * @return a GeofenceData instance built with the provided properties.
         */
        public GeofenceData build() {
            return new GeofenceData(this);
        }

        /**
         * @param transitionTypes the transitionTypes.
         * @return the builder instance.
         */
        public GeofenceData.Builder2 setTransitionTypes(Integer transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * @param notificationResponsiveness the notificationResponsiveness.
         * @return the builder instance.
         */
        public Builder2 setNotificationResponsiveness(Integer notificationResponsiveness) {
            this.notificationResponsiveness = notificationResponsiveness;
            return this;
        }
    }
}
