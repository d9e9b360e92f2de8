/*
 * Scores how close two device sessions are, using the locations in their signals. combine falls
 * back to a plain priority-1 config when a session, its signal or its location is null. Otherwise
 * it measures the distance in meters and averages the two accuracies. It then builds a config
 * whose enabled flag means the distance is within threshold. The score weights normalized
 * accuracies by a distance term, then is clamped to plus or minus maxPenalty when either session's
 * sensors carry code 1.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocationDistanceScorer implements Combiner {

    private final static float NEAR_MARGIN = 50;
    private final static float FAR_LIMIT = 500;
    private final float threshold;
    private final double maxPenalty;

    public LocationDistanceScorer(float threshold, double maxPenalty) {
        this.threshold = threshold;
        this.maxPenalty = maxPenalty;
    }

    private double sigmoid(final float distance) {
        // The band is the span on the current side of threshold: with threshold 100, distances up
        // to 100 use 100 - 50 = 50 and farther ones use 500 - 100 = 400.
        final float band = distance <= threshold
            ? threshold - NEAR_MARGIN
            : FAR_LIMIT - threshold;
        return MathUtils.clamp(MathUtils.scaleAndOffset(-1.0d / band, threshold / band, distance), -1, 1);
    }

    private double normalize(final float similarity) {
        // The scale is -1/450 and the offset 5/4.5, about 1.111, with the result clamped to 0
        // through 1.
        return MathUtils.clamp(MathUtils.scaleAndOffset(-1.0d / 450, 5.0d / 4.5d, similarity), 0, 1);
    }

    private double weightedScore(final float distance, final float similarity1, final float similarity2) {
        // The mean of the two normalized accuracies is weighted by the distance term.
        return (normalize(similarity1) + normalize(similarity2)) * 0.5d * sigmoid(distance);
    }

    @NonNull
    @Override
    public ProfileConfig combine(@Nullable final DeviceSession session1, @Nullable final DeviceSession session2) {
        if (session1 == null || session2 == null) {
            return ProfileConfig.withPriority(1);
        }
        final Verdict sla1 = session1.getSignal();
        final Verdict sla2 = session2.getSignal();
        if (sla1 == null || sla2 == null) {
            return ProfileConfig.withPriority(1);
        }
        final DeviceLocation result1 = sla1.getLocation();
        final DeviceLocation result2 = sla2.getLocation();
        if (result1 == null || result2 == null) {
            return ProfileConfig.withPriority(1);
        }
        final float similarity1 = result1.getAccuracy();
        final float similarity2 = result2.getAccuracy();
        // Average accuracy, stored as the config's offset; accuracies 10 and 30 give 20.
        final float similarity = (similarity1 + similarity2) * 0.5f;
        final float distance = GeoUtils.distanceMeters(result1.getLatitude(), result1.getLongitude(), result2.getLatitude(), result2.getLongitude());
        final boolean flagged = distance <= threshold;
        double rawScore = weightedScore(distance, similarity1, similarity2);
        rawScore = applyPenalty(rawScore, session1.getSensors(), session2.getSensors());
        return new ProfileConfig
            .ProfileConfigBuilder()
            .setPriority(1)
            .setEnabled(flagged)
            .setScale(distance)
            .setOffset(similarity)
            .setMetadata(NormalizedValue.of(rawScore))
            .build();
    }

    private double applyPenalty(double score, @Nullable final TimedEntry sensors1, @Nullable final TimedEntry sensors2) {
        if (sensors1 == null && sensors2 == null) {
            return score;
        }
        if (isFlagged(sensors1) || isFlagged(sensors2)) {
            score = MathUtils.clamp(score, -maxPenalty, maxPenalty);
        }
        return score;
    }

    private boolean isFlagged(@Nullable final TimedEntry sensors) {
        if (sensors != null && 1 == sensors.getCode()) {
            return true;
        }
        return false;
    }
}
