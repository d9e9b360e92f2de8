package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Movement between two locations (duration, distance, average velocity) and the geofence radius
 * derived from it.
 */
public class PredictedGeofenceEvent implements Marker2 {
    private final long movementDuration;
    private final double distance;
    private final double averageVelocity;
    private final double geofenceRadius;

    private PredictedGeofenceEvent(Builder2 builder) {
        this.movementDuration = builder.movementDuration;
        this.distance = builder.distance;
        this.averageVelocity = builder.averageVelocity;
        this.geofenceRadius = builder.geofenceRadius;
    }

    public long getMovementDuration() {
        return movementDuration;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * In metres per millisecond.
     */
    public double getAverageVelocity() {
        return averageVelocity;
    }

    /**
     * In metres.
     */
    public double getGeofenceRadius() {
        return geofenceRadius;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Builder2 {
        private long movementDuration;
        private double distance;
        private double averageVelocity;
        private double geofenceRadius;

        public Builder2() {
        }

        public Builder2(@NonNull PredictedGeofenceEvent event) {
            this.movementDuration = event.movementDuration;
            this.distance = event.distance;
            this.averageVelocity = event.averageVelocity;
            this.geofenceRadius = event.geofenceRadius;
        }

        public Builder2 setMovementDuration(long movementDuration) {
            this.movementDuration = movementDuration;
            return this;
        }

        public Builder2 setDistance(double distance) {
            this.distance = distance;
            return this;
        }

        public Builder2 setAverageVelocity(double averageVelocity) {
            this.averageVelocity = averageVelocity;
            return this;
        }

        public Builder2 setGeofenceRadius(double geofenceRadius) {
            this.geofenceRadius = geofenceRadius;
            return this;
        }

        public PredictedGeofenceEvent build() {
            return new PredictedGeofenceEvent(this);
        }
    }
}
