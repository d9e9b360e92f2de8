/*
 * Scores how alike two device sessions are by the cell towers each saw. combine pulls out the
 * tower collections, and similarity turns each into a map from Stats key to signal value and
 * computes the weighted share of keys found in both. curveValue then maps that share onto a
 * clamped score around the configured threshold. The result is a priority-2 ProfileConfig that is
 * enabled only when both the share and the score pass, and missing or empty input yields a bare
 * priority-2 config.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellTowerScorer implements Combiner {
    private final float threshold;
    private final double upperBound;
    private final double clampLimit;
    private final double lowerBound;
    @VisibleForTesting
    public static final int VERSION = 1;

    private CellTowerScorer(ScorerBuilder builder) {
        this.clampLimit = ScorerBuilder.getClampLimit(builder);
        this.threshold = ScorerBuilder.getThreshold(builder);
        this.upperBound = ScorerBuilder.getUpperBound(builder);
        this.lowerBound = ScorerBuilder.getLowerBound(builder);
    }

    /**
     * The coefficients make slope·value+offset equal 0 at threshold, +1 at upperBound, and −1 at
     * lowerBound on the lower branch. With threshold 0.5 and upperBound 1.0, a value of 0.75 gives
     * 2·0.75−1 = 0.5 before clamping to ±clampLimit. A count of 0 or 1 gives 0, which combine
     * treats as failure.
     */
    private double curveValue(double value, int cnt) {
        if (cnt <= 1) return 0.0d;

        double denom;
        double slope;
        double offset;

        if (value <= threshold) {
            denom = lowerBound - threshold;
            slope = -1.0 / denom;
            offset = threshold / denom;
        } else {
            denom = upperBound - threshold;
            slope = 1.0 / denom;
            offset = -threshold / denom;
        }

        double mapped = MathUtils.scaleAndOffset(slope, offset, value);
        return MathUtils.clamp(mapped, -clampLimit, clampLimit);
    }

    private double weightForCount(int cnt) {
        // cnt/10 is integer division and truncates toward zero before pow: −85 gives −8 and a
        // weight of 2^−8 = 0.00390625, and −89 gives the same.
        return Math.pow(2.0, cnt / 10.0);
    }

    /**
     * The result lies in 0 to 1: each shared key adds both sides' weights to the numerator, while
     * the denominator sums every weight from both maps, so identical key sets give 1 and disjoint
     * ones 0. Example: a = {k1:−85} and b = {k1:−85, k2:−85} give 2w/3w = 2/3.
     */
    private double similarity(Collection<CellTower> a, Collection<CellTower> b) {
        Map<Stats, Integer> aMap = toKeyCounts(a);
        Map<Stats, Integer> bMap = toKeyCounts(b);

        double common = sharedWeight(aMap, bMap);
        double total = totalWeight(aMap, bMap);

        return total != 0.0 ? (common / total) : 0.0;
    }

    private double sharedWeight(Map<Stats, Integer> a, Map<Stats, Integer> b) {
        double sum = 0.0;
        for (Stats key : a.keySet()) {
            if (b.containsKey(key)) {
                sum += weightForCount(a.get(key)) + weightForCount(b.get(key));
            }
        }
        return sum;
    }

    @NonNull
    @Override
    public ProfileConfig combine(@Nullable DeviceSession first, @Nullable DeviceSession second) {
        if (first == null || second == null) return ProfileConfig.withPriority(2);
        CellTowerBatch firstBatch = first.getDevice();
        CellTowerBatch secondBatch = second.getDevice();

        if (firstBatch == null || secondBatch == null) return ProfileConfig.withPriority(2);
        Collection<CellTower> firstTowers = firstBatch.getEvents();
        Collection<CellTower> secondTowers = secondBatch.getEvents();

        if (firstTowers == null || secondTowers == null || firstTowers.isEmpty() || secondTowers.isEmpty()) {
            return ProfileConfig.withPriority(2);
        }

        // Uses the smaller tower count, so a side with a single tower forces curveValue to 0 and a
        // failed result.
        int totalPositions = Math.min(firstTowers.size(), secondTowers.size());
        double sim = similarity(firstTowers, secondTowers);
        double val = curveValue(sim, totalPositions);

        // sim is tested against the raw threshold, and val must also be positive; val stays 0 at
        // the threshold itself and when fewer than two towers are compared.
        boolean success = sim > threshold && val > 0.0;

        return new ProfileConfig.ProfileConfigBuilder()
                .setPriority(2)
                .setEnabled(success)
                .setMetadata(NormalizedValue.of(val))
                .setWeight(sim)
                .setLevel(totalPositions)
                .build();
    }

    private Map<Stats, Integer> toKeyCounts(Collection<CellTower> data) {
        Map<Stats, Integer> result = new HashMap<>();
        for (CellTower cell : data) {
            // A later tower with the same Stats key overwrites the earlier one, so duplicates
            // count once, with the last signal value.
            result.put(Stats.fromSnapshot(cell), cell.getSignalDbm());
        }
        return result;
    }

    private double totalWeight(Map<Stats, Integer> a, Map<Stats, Integer> b) {
        List<Integer> allCounts = new ArrayList<>(a.values());
        allCounts.addAll(b.values());

        double result = 0.0d;
        for (int count : allCounts) {
            result += weightForCount(count);
        }
        return result;
    }


    /**
     * Unset fields stay 0; the static getters let the private CellTowerScorer constructor read the
     * builder's fields.
     */
    public static class ScorerBuilder {
        private double clampLimit;
        private float threshold;
        private double lowerBound;
        private double upperBound;

        public static float getThreshold(ScorerBuilder builder) {
            return builder.threshold;
        }

        public static double getClampLimit(ScorerBuilder builder) {
            return builder.clampLimit;
        }

        public static double getUpperBound(ScorerBuilder builder) {
            return builder.upperBound;
        }

        public ScorerBuilder setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
            return this;
        }

        public static double getLowerBound(ScorerBuilder builder) {
            return builder.lowerBound;
        }

        public ScorerBuilder setUpperBound(double upperBound) {
            this.upperBound = upperBound;
            return this;
        }

        public ScorerBuilder setClampLimit(double clampLimit) {
            this.clampLimit = clampLimit;
            return this;
        }

        public ScorerBuilder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public CellTowerScorer build() {
            return new CellTowerScorer(this);
        }
    }
}
