/*
 * Scores how alike the Wi-Fi scans of two DeviceSessions are and returns the outcome as a
 * ProfileConfig. combine returns a bare priority-0 config when a session, its location or either
 * result list is missing or empty, and marks a match outright when both scans report the same
 * connected network. Otherwise it computes a raw similarity, RSSI-weighted through ratioScore or
 * set-based through vectorDistance depending on weighted. It maps that value onto [-1, 1] around
 * the threshold and may narrow it to ±limit based on the sessions' sensor entries. The tuning
 * values are final fields copied from the builder.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SimilarityScorer implements Combiner {
    private final float threshold;
    private final boolean weighted;
    private final int scale;
    private final double upperBound;
    private final double lowerBound;
    private final double limit;

    private SimilarityScorer(SimilarityScorerBuilder builder) {
        this.threshold = SimilarityScorerBuilder.getThreshold(builder);
        this.weighted = SimilarityScorerBuilder.isWeighted(builder);
        this.scale = SimilarityScorerBuilder.getScale(builder);
        this.upperBound = SimilarityScorerBuilder.getUpperBound(builder);
        this.lowerBound = SimilarityScorerBuilder.getLowerBound(builder);
        this.limit = SimilarityScorerBuilder.getLimit(builder);
    }

    /**
     * Reduces each scan list to its set of (bssid, scanId) keys and passes both sets to
     * Utils2.jaccardSimilarity; RSSI and the connected network play no part on this path.
     */
    private double vectorDistance(@NonNull Collection<ScanResultInfo> current, @NonNull Collection<ScanResultInfo> last) {
        return Utils2.jaccardSimilarity(toKeySet(current), toKeySet(last));
    }

    // Maps the score linearly onto [-1, 1], with the threshold mapped to 0.
    private double normalizeScore(double score) {
        float referencePoint = this.threshold;
        double referenceValue = (double) referencePoint;
        double scaleFactor;
        double offset;
        // Scores at or below the threshold use the lower segment. With threshold 0.5 and
        // lowerBound 0, range is -0.5, scaleFactor 2 and offset -1, so factor*score+offset is 0 at
        // 0.5 and -1 at 0. If the bound equals the threshold, range is zero and double division
        // yields infinity rather than throwing.
        if (score <= referenceValue) {
            double range = this.lowerBound - referenceValue;
            scaleFactor = -1.0d / range;
            offset = referenceValue / range;
        } else {
            double range = this.upperBound - referenceValue;
            scaleFactor = 1.0d / range;
            offset = -referencePoint / range;
        }
        return MathUtils.clamp(MathUtils.scaleAndOffset(scaleFactor, offset, score), -1.0d, 1.0d);
    }

    /**
     * Total weight of both scans, where each access point counts once per side and is boosted by
     * scale only when it is that side's connected network. A key present in both scans counts
     * twice, matching how sumSharedWeights adds both sides, so the ratio reaches 1 (up to
     * rounding) when both scans hold the same keys.
     */
    private double accumulateWeights(Map<Pair2, Integer> current, Map<Pair2, Integer> last, @Nullable Pair2 connectedCurrent, @Nullable Pair2 connectedLast) {
        double sum = 0.0d;
        for (Pair2 key : current.keySet()) {
            boolean connected = connectedCurrent != null && connectedCurrent.hasAny() && key.equals(connectedCurrent);
            sum += weightFor(current.get(key).intValue(), connected);
        }
        for (Pair2 key2 : last.keySet()) {
            boolean connected2 = connectedLast != null && connectedLast.hasAny() && key2.equals(connectedLast);
            sum += weightFor(last.get(key2).intValue(), connected2);
        }
        return sum;
    }

    /**
     * Leaves the score unchanged unless either sensor entry has code 2, in which case
     * MathUtils.clamp bounds it with -limit and limit; two null entries return at once.
     */
    private double applyPenalty(double score, @Nullable TimedEntry firstEvent, @Nullable TimedEntry secondEvent) {
        if (secondEvent == null && firstEvent == null) {
            return score;
        }
        double result = score;
        if (isExactMatch(firstEvent) || isExactMatch(secondEvent)) {
            result = MathUtils.clamp(result, -this.limit, this.limit);
        }
        return result;
    }

    /**
     * Duplicate (bssid, scanId) pairs collapse into one key, so repeated sightings do not enlarge
     * the set.
     */
    private Set<Pair2> toKeySet(Collection<ScanResultInfo> scans) {
        HashSet<Pair2> result = new HashSet<>();
        for (ScanResultInfo scan : scans) {
            result.add(new Pair2(scan.getBssid(), scan.getScanId()));
        }
        return result;
    }

    /**
     * Weight doubles with every 10 units of RSSI: -50 gives 2^-5 = 0.03125, -70 gives 0.0078125,
     * and -55 gives 2^-5.5 because the division is done in double. The connected network's weight
     * is multiplied by scale, so a scale of 0 removes it.
     */
    private double weightFor(int rssi, boolean matchesConnected) {
        double base = Math.pow(2.0d, rssi / 10.0d);
        if (matchesConnected) {
            return base * ((double) this.scale);
        }
        return base;
    }

    /**
     * For each key seen in both scans, adds both sides' weights, boosting each side only for its
     * own connected network. For example, with no connected network, current {A:-50, B:-70} and
     * last {A:-50} give a shared weight of 0.0625 against a total of 0.0703125, a ratio of about
     * 0.889.
     */
    private double sumSharedWeights(Map<Pair2, Integer> current, Map<Pair2, Integer> last, @Nullable Pair2 connectedCurrent, @Nullable Pair2 connectedLast) {
        double result = 0.0d;
        for (Pair2 key : current.keySet()) {
            if (last.containsKey(key)) {
                boolean connected = true;
                boolean connectedC = connectedCurrent != null && connectedCurrent.hasAny() && key.equals(connectedCurrent);
                if (connectedLast == null || !connectedLast.hasAny() || !key.equals(connectedLast)) {
                    connected = false;
                }
                result += weightFor(current.get(key).intValue(), connectedC) + weightFor(last.get(key).intValue(), connected);
            }
        }
        return result;
    }

    @Override
    @NonNull
    public ProfileConfig combine(@Nullable DeviceSession firstSnapshot, @Nullable DeviceSession secondSnapshot) {
        ProfileConfig.ProfileConfigBuilder builder;
        // Missing sessions, locations or results all return here without the enabled, flagged,
        // weight or metadata values this method sets.
        if (firstSnapshot == null || secondSnapshot == null) {
            return ProfileConfig.withPriority(0);
        }
        WifiScanResults firstData = firstSnapshot.getLocation();
        WifiScanResults secondData = secondSnapshot.getLocation();
        if (firstData == null || secondData == null) {
            return ProfileConfig.withPriority(0);
        }
        Collection<ScanResultInfo> firstResults = firstData.getResults();
        Collection<ScanResultInfo> secondResults = secondData.getResults();
        if (firstResults.isEmpty() || secondResults.isEmpty()) {
            return ProfileConfig.withPriority(0);
        }
        boolean flagged = true;
        // When both sides have the same connected network, scoring is skipped: the config is
        // enabled and flagged with metadata 1.0 and no weight.
        if (sameLeadingKey(firstResults, secondResults)) {
            builder = new ProfileConfig.ProfileConfigBuilder().setPriority(0).setEnabled(true).setFlagged(Boolean.TRUE).setMetadata(NormalizedValue.of(1.0d));
        } else {
            double value = this.weighted ? ratioScore(firstResults, secondResults) : vectorDistance(firstResults, secondResults);
            double normalized = normalizeScore(value);
            double score = applyPenalty(normalized, firstSnapshot.getSensors(), secondSnapshot.getSensors());
            // Enabling requires the raw value, not the normalized one, to exceed the threshold
            // strictly; a value equal to the threshold, or NaN, leaves it false.
            if (!(value > ((double) this.threshold))) {
                flagged = false;
            }
            builder = new ProfileConfig.ProfileConfigBuilder().setPriority(0).setEnabled(flagged).setFlagged(Boolean.FALSE).setWeight(Double.valueOf(value)).setMetadata(NormalizedValue.of(score));
        }
        return builder.build();
    }

    /**
     * Maps each (bssid, scanId) key to its RSSI; a repeated key keeps the later entry's RSSI
     * because put overwrites.
     */
    private Map<Pair2, Integer> toCountMap(Collection<ScanResultInfo> scans) {
        HashMap<Pair2, Integer> counts = new HashMap<>();
        for (ScanResultInfo scan : scans) {
            counts.put(new Pair2(scan.getBssid(), scan.getScanId()), scan.getRssi());
        }
        return counts;
    }

    private boolean isExactMatch(@Nullable TimedEntry event) {
        return event != null && 2 == event.getCode();
    }

    /**
     * True only when the first scan has a connected network that passes hasAny and equals the
     * second scan's.
     */
    private boolean sameLeadingKey(@NonNull Collection<ScanResultInfo> firstSet, @NonNull Collection<ScanResultInfo> secondSet) {
        Pair2 connectedFirst = ScanResultUtils.connectedNetworkInfo(firstSet);
        Pair2 connectedSecond = ScanResultUtils.connectedNetworkInfo(secondSet);
        return connectedFirst != null && connectedFirst.hasAny() && connectedFirst.equals(connectedSecond);
    }

    /**
     * RSSI-weighted overlap: the shared weight of common keys over the total weight of both scans.
     * It returns 0 when the total is zero instead of dividing.
     */
    private double ratioScore(@NonNull Collection<ScanResultInfo> currentScans, @NonNull Collection<ScanResultInfo> lastScans) {
        Pair2 connectedCurrent = ScanResultUtils.connectedNetworkInfo(currentScans);
        Pair2 connectedLast = ScanResultUtils.connectedNetworkInfo(lastScans);
        Map<Pair2, Integer> currentCounts = toCountMap(currentScans);
        Map<Pair2, Integer> lastCounts = toCountMap(lastScans);
        double shared = sumSharedWeights(currentCounts, lastCounts, connectedCurrent, connectedLast);
        double total = accumulateWeights(currentCounts, lastCounts, connectedCurrent, connectedLast);
        return total != 0.0d ? shared / total : 0.0d;
    }

    /**
     * Unset tuning values stay at Java defaults (0, 0.0 or false). build copies them into the
     * scorer's final fields, so later setter calls do not affect scorers already built.
     */
    public static class SimilarityScorerBuilder {
        private double upperBound;
        private boolean weighted;
        private double lowerBound;
        private double limit;
        private float threshold;
        private int scale;

        public static float getThreshold(SimilarityScorerBuilder builder) {
            return builder.threshold;
        }

        public static int getScale(SimilarityScorerBuilder builder) {
            return builder.scale;
        }

        public SimilarityScorerBuilder setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
            return this;
        }

        public static boolean isWeighted(SimilarityScorerBuilder builder) {
            return builder.weighted;
        }

        public SimilarityScorerBuilder setUpperBound(double upperBound) {
            this.upperBound = upperBound;
            return this;
        }

        public SimilarityScorerBuilder setLimit(double limit) {
            this.limit = limit;
            return this;
        }

        public SimilarityScorerBuilder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public SimilarityScorerBuilder setScale(int scale) {
            this.scale = scale;
            return this;
        }

        public SimilarityScorerBuilder setWeighted(boolean weighted) {
            this.weighted = weighted;
            return this;
        }

        public SimilarityScorer build() {
            return new SimilarityScorer(this);
        }

        public static double getLowerBound(SimilarityScorerBuilder builder) {
            return builder.lowerBound;
        }

        public static double getUpperBound(SimilarityScorerBuilder builder) {
            return builder.upperBound;
        }

        public static double getLimit(SimilarityScorerBuilder builder) {
            return builder.limit;
        }
    }
}
