/*
 * Describes a classified motion: a type string such as "transit", "stationary" or "unknown", plus
 * an optional DeviceSession, an accuracy value and an optional RiskAssessment. Instances come from
 * the nested Builder, whose type defaults to "unknown". toBuilder copies all four values back into
 * a fresh Builder, so a variant can be built from an existing instance. The is* checks compare the
 * type by exact, case-sensitive string equality.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class MotionActivity {
    /**
     * Must stay non-null because equals, hashCode and every is* check dereference it, and setType
     * does not reject null.
     */
    @NonNull
    private final String type;
    private final DeviceSession location;
    private final double accuracy;
    private final RiskAssessment signal;

    private MotionActivity(Builder builder) {
        type = Builder.readType(builder);
        location = Builder.readLocation(builder);
        accuracy = Builder.readAccuracy(builder);
        signal = Builder.readSignal(builder);
    }

    @NonNull
    public String getType() {
        return type;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public RiskAssessment getSignal() {
        return signal;
    }

    public DeviceSession getLocation() {
        return location;
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * hasLocation runs first, so a missing location returns false before hasSignalOrLocation could
     * be called on null.
     */
    public boolean hasUsableLocation() {
        return hasLocation() && location.hasSignalOrLocation();
    }

    public boolean isTransit() {
        return type.equals("transit");
    }

    public boolean isStationary() {
        return type.equals("stationary");
    }

    public boolean isUnknown() {
        return type.equals("unknown");
    }

    /**
     * Copies references, so the new Builder shares the same DeviceSession and RiskAssessment
     * objects.
     */
    public Builder toBuilder() {
        return new Builder()
                .setType(type)
                .setLocation(location)
                .setAccuracy(accuracy)
                .setSignal(signal);
    }

    public boolean hasSignal() {
        return signal != null;
    }

    @NonNull
    @Override
    public String toString() {
        // Object's default text, built from the class name and the overridden hashCode.
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MotionActivity that = (MotionActivity) o;

        // accuracy is compared with Double.compare, so NaN equals NaN; type is compared without a
        // null guard.
        if (Double.compare(that.accuracy, accuracy) != 0) {
            return false;
        }

        if (!type.equals(that.type)) {
            return false;
        }

        if (location != null ? !location.equals(that.location) : that.location != null) {
            return false;
        }

        return signal != null ? signal.equals(that.signal) : that.signal == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = type.hashCode();
        result = 31 * result + (location != null ? location.hashCode() : 0);
        temp = Double.doubleToLongBits(accuracy);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (signal != null ? signal.hashCode() : 0);
        return result;
    }

    /**
     * Same as a Builder left with its default type: no location, accuracy 0.0 and no signal.
     */
    public static MotionActivity unknown() {
        return new Builder().setType("unknown").build();
    }

    public static class Builder {
        private String type = "unknown";
        private DeviceSession location;
        private double accuracy;
        private RiskAssessment signal;

        public static String readType(Builder builder) {
            return builder.type;
        }

        public static DeviceSession readLocation(Builder builder) {
            return builder.location;
        }

        public static RiskAssessment readSignal(Builder builder) {
            return builder.signal;
        }

        public static double readAccuracy(Builder builder) {
            return builder.accuracy;
        }

        public Builder setAccuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setLocation(DeviceSession location) {
            this.location = location;
            return this;
        }

        public Builder setSignal(RiskAssessment signal) {
            this.signal = signal;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public MotionActivity build() {
            return new MotionActivity(this);
        }
    }

    /**
     * Returns 0 when there is no location or its getSensors() is null, and otherwise that object's
     * getCode(). getSensors() is called twice, once for the null test and once for the code.
     */
    public int getConfidence() {
        return hasLocation() ? (location.getSensors() != null ? location.getSensors().getCode() : 0) : 0;
    }
}
