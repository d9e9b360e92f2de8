/*
 * Scores a set of profile configurations and builds a risk report from them. score adds the
 * metadata values of disabled profiles to the weighted sum of enabled ones. buildReport turns each
 * profile with priority 0 to 3 into one typed measurement on a RiskAssessment builder.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Set;

public class RiskScorer {
    private final double weight;

    /**
     * Returns the magnitude of the value, turning -2.5 into 2.5.
     */
    public double absoluteValue(@NonNull NormalizedValue value) {
        return Math.abs(value.getValue());
    }

    private double sumEnabled(Set<ProfileConfig> profiles) {
        double sum = 0.0D;

        for (ProfileConfig profile : profiles) {
            if (profile.isEnabled()) {
                sum += profile.getMetadata().getValue();
            }
        }

        return sum;
    }

    private void addEntries(RiskAssessment.Builder2 builder, Set<ProfileConfig> profiles) {
        for (ProfileConfig profile : profiles) {
            int level = profile.getPriority();
            // Priorities 0 to 3 fill the device, network, location and sensor entries, and other
            // priorities add nothing. Several profiles with the same priority call the same setter
            // again, in the set's iteration order.
            switch(level) {
                case 0:
                    builder.setDevice(new MeasurementSample.MeasurementSampleBuilder().setScore(profile.getMetadata().getValue()).setFlag(profile.getFlagged()).setOptionalScore(profile.getWeight()).build());
                    break;
                case 1:
                    builder.setNetwork((new Measurement2.Builder()).setRatio(profile.getMetadata().getValue()).setMinValue(profile.getScale()).setMaxValue(profile.getOffset()).build());
                    break;
                case 2:
                    builder.setLocation((new Measurement.MeasurementBuilder()).setScore(profile.getMetadata().getValue()).setRatio(profile.getWeight()).setCount(profile.getLevel()).build());
                    break;
                case 3:
                    builder.setSensor((new ScoredLabel.ScoredLabelBuilder()).setScore(profile.getMetadata().getValue()).setCode(profile.getRank()).setName(profile.getLabel()).build());
            }
        }

    }

    public NormalizedValue score(@NonNull Set<ProfileConfig> configs) {
        double disabledSum = this.sumDisabled(configs);
        double enabledSum = this.sumEnabled(configs);
        // Only enabled values are scaled: disabled value 1, enabled values 2 and 3 and weight 0.5
        // give 1 + 0.5 times 5 = 3.5. An empty set gives 0.
        double value = disabledSum + this.weight * enabledSum;
        return NormalizedValue.of(value);
    }

    private double sumDisabled(Set<ProfileConfig> profiles) {
        double sum = 0.0D;

        for (ProfileConfig profile : profiles) {
            if (!profile.isEnabled()) {
                sum += profile.getMetadata().getValue();
            }
        }

        return sum;
    }

    public RiskAssessment buildReport(@NonNull DeviceSession session, String reference, double score, @NonNull Set<ProfileConfig> profiles) {
        // A session without sensor data reports level 0.
        TimedEntry sensorState = session.getSensors();
        RiskAssessment.Builder2 reportBuilder = (new RiskAssessment.Builder2())
                .setName(reference)
                .setLevel(sensorState != null ? sensorState.getCode() : 0)
                .setScore(score);
        this.addEntries(reportBuilder, profiles);
        return reportBuilder.build();
    }

    public RiskScorer(double weight) {
        this.weight = weight;
    }
}
