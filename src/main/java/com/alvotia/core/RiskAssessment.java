/*
 * Holds an immutable risk result: a name, a double score, an int level, and four optional parts
 * for device, network, location and sensor. Instances can be created only through the nested
 * Builder2. Its setters chain, and build passes the builder to the private constructor, which
 * reads each field through the builder's static read methods. The has methods report which
 * optional parts were supplied, and equality and hashing cover all seven fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class RiskAssessment {

	private final String name;
    private final double score;
    private final int level;
    /**
     * The four parts from here down are optional and stay null unless the matching builder setter
     * was called.
     */
    private final MeasurementSample device;
    private final Measurement2 network;
    private final Measurement location;
    private final ScoredLabel sensor;

    /**
     * Takes a snapshot of the builder's current values, so changing the builder afterwards does
     * not alter this instance. The part objects themselves are held by reference.
     */
    private RiskAssessment(Builder2 builder) {
        this.name = Builder2.readName(builder);
        this.score = Builder2.readScore(builder);
        this.level = Builder2.readLevel(builder);
        this.device = Builder2.readDevice(builder);
        this.network = Builder2.readNetwork(builder);
        this.location = Builder2.readLocation(builder);
        this.sensor = Builder2.readSensor(builder);
    }

    public Measurement getLocation() {
        return location;
    }

    public double getScore() {
        return score;
    }

    public Measurement2 getNetwork() {
        return network;
    }

    /**
     * Returns false when setDevice was never called or was given null; the other has methods
     * follow the same rule.
     */
    public boolean hasDevice() {
        return device != null;
    }

    public boolean hasSensor() {
        return sensor != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RiskAssessment that = (RiskAssessment) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(that.score, score) != 0) return false;
        if (level != that.level) return false;
        // Each nullable field matches only when both sides are null or when equals agrees.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (device != null ? !device.equals(that.device) : that.device
                != null) {
            return false;
        }
        if (network != null ? !network.equals(that.network) : that
                .network != null) {
            return false;
        }
        if (location != null ? !location.equals(that.location) : that
                .location != null) {
            return false;
        }
        return sensor != null ? sensor.equals(that.sensor) : that.sensor
                == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name != null ? name.hashCode() : 0;
        // The 64-bit pattern of score is folded into an int by XORing its high and low halves; for
        // example, a score of 0.0 has all bits zero and contributes 0.
        temp = Double.doubleToLongBits(score);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // Fields are mixed in with multiplier 31 and 0 for null, so any two instances that are
        // equal under equals hash alike.
        result = 31 * result + level;
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (network != null ? network.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (sensor != null ? sensor.hashCode() : 0);

        return result;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public MeasurementSample getDevice() {
        return device;
    }

    public boolean hasNetwork() {
        return network != null;
    }

    public String getName() {
        return name;
    }

    public ScoredLabel getSensor() {
        return sensor;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default text rather than any field values.
        return super.toString();
    }

    public int getLevel() {
        return level;
    }



    /**
     * Collects field values before construction. Each setter returns this same builder so calls
     * can chain, and build may be called repeatedly, each call producing a new instance from the
     * values current at that moment.
     */
    public static class Builder2 {
        private String name;
        private double score;
        /**
         * When no setter is called, score defaults to 0.0 and level to 0, and the reference fields
         * remain null.
         */
        private int level = 0;
        private MeasurementSample device;
        private Measurement2 network;
        private Measurement location;
        private ScoredLabel sensor;

        public Builder2 setScore(double score) {
            this.score = score;

            return this;
        }

        public Builder2 setLevel(int level) {
            this.level = level;

            return this;
        }

        public Builder2 setLocation(Measurement location) {
            this.location = location;

            return this;
        }

        public Builder2 setNetwork(Measurement2 network) {
            this.network = network;

            return this;
        }

        public Builder2 setSensor(ScoredLabel sensor) {
            this.sensor = sensor;

            return this;
        }

        public Builder2 setDevice(MeasurementSample device) {
            this.device = device;

            return this;
        }

        public Builder2 setName(String name) {
            this.name = name;

            return this;
        }

        public RiskAssessment build() {
            return new RiskAssessment(this);
        }

        /**
         * These static readers let the private outer constructor pull values from a builder, and
         * they return each value exactly as set, null included.
         */
        public static String readName(Builder2 builder) {
            return builder.name;
        }

        public static double readScore(Builder2 builder) {
            return builder.score;
        }

        public static int readLevel(Builder2 builder) {
            return builder.level;
        }

        public static MeasurementSample readDevice(Builder2 builder) {
            return builder.device;
        }

        public static Measurement2 readNetwork(Builder2 builder) {
            return builder.network;
        }

        public static Measurement readLocation(Builder2 builder) {
            return builder.location;
        }

        public static ScoredLabel readSensor(Builder2 builder) {
            return builder.sensor;
        }
    }
}
