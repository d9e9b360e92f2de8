package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.Set;

public class RouteScorer implements Merger {
    @VisibleForTesting
    public Set<Combiner> rules;

    @VisibleForTesting
    public RiskScorer scorer;

    private static final double DEFAULT_WEIGHT = 1.0d;

    private static final double DEFAULT_MAX_PENALTY = 0.75d;

    private static final double DEFAULT_CLAMP_LIMIT = 0.3d;

    private static final double DEFAULT_CURVE_UPPER_BOUND = 0.90d;

    private static final double DEFAULT_CURVE_LOWER_BOUND = 0.10d;

    private static final double DEFAULT_UPPER_BOUND = 0.75d;

    private static final double DEFAULT_LOWER_BOUND = 0.01d;

    private static final double DEFAULT_LIMIT = 0.75d;

    private static final float DEFAULT_THRESHOLD = 0.15f;

    private static final float DEFAULT_CURVE_THRESHOLD = 0.60f;

    private static final int DEFAULT_SCALE = 1;

    private static final int DEFAULT_RANGE_APPROVED = 75;

    private static final boolean DEFAULT_SIMILARITY_ENABLED = true;

    private static final boolean DEFAULT_ACCURACY_ENABLED = true;

    private static final boolean DEFAULT_CURVE_ENABLED = true;

    private static final boolean DEFAULT_WEIGHTED = false;

    private static final float DEFAULT_RANGE_MAX = 200;

    private MotionActivity scoreRoute(@NonNull final MotionActivity route, @Nullable DeviceSession location) {
        final String unknown = "unknown";
        String type = unknown;
        double event;
        MotionActivity.Builder builder;
        DeviceSession current;
        DeviceSession next;

        if (location == null) {
            return route;
        }

        if (!route.hasLocation()) {
            return route.toBuilder()
                    .setType(unknown)
                    .setLocation(location)
                    .build();
        }

        current = route.getLocation();
        next = location;

        final Set<ProfileConfig> adhoc = new HashSet<>();
        builder = new MotionActivity.Builder();
        final NormalizedValue combined = combineRules(adhoc, current, next);

        event = scorer.absoluteValue(combined);

        // The sign of the combined score decides between transit and stationary.
        if (combined.getValue() != 0d) {
            if (combined.getValue() < 0d) {
                type = "transit";
            } else {
                type = "stationary";
            }
        }

        RiskAssessment signal = scorer.buildReport(location, type, event, adhoc);

        builder.setType(type).setLocation(location).setAccuracy(event).setSignal(signal);

        return builder.build();
    }

    private NormalizedValue combineRules(Set<ProfileConfig> container, @Nullable DeviceSession current, @Nullable DeviceSession next) {
        for (Combiner rule : rules) {
            container.add(rule.combine(current, next));
        }
        return scorer.score(container);
    }

    @Override
    public TimeRange merge(@NonNull TimeRange reduced, @Nullable DeviceSession location) {
        MotionActivity anchor = reduced.getFirst();
        MotionActivity scored = scoreRoute(anchor, location);
        return new TimeRange.TimeRangeBuilder().setSecondary(anchor).setPrimary(scored).build();
    }

    private void loadRules(@NonNull Set<Combiner> container, @NonNull final SettingsProvider provider) {
        if (provider.getSetting(StringConstants3.stringConstant119, DEFAULT_SIMILARITY_ENABLED)) {
            container.add(
                    new SimilarityScorer.SimilarityScorerBuilder()
                            .setScale(provider.getSetting(StringConstants3.stringConstant116, DEFAULT_SCALE))
                            .setThreshold(provider.getSetting(StringConstants3.stringConstant115, DEFAULT_THRESHOLD))
                            .setWeighted(provider.getSetting(StringConstants3.stringConstant113, DEFAULT_WEIGHTED))
                            .setUpperBound(provider.getSetting(StringConstants3.stringConstant123, DEFAULT_UPPER_BOUND))
                            .setLowerBound(provider.getSetting(StringConstants3.stringConstant124, DEFAULT_LOWER_BOUND))
                            .setLimit(provider.getSetting(StringConstants3.stringConstant129, DEFAULT_LIMIT))
                            .build());
        }

        if (provider.getSetting(StringConstants3.stringConstant120, DEFAULT_ACCURACY_ENABLED)) {
            container.add(new LocationDistanceScorer(
                    provider.getSetting(StringConstants3.stringConstant114, DEFAULT_RANGE_MAX),
                    provider.getSetting(StringConstants3.stringConstant128, DEFAULT_MAX_PENALTY)));
        }

        if (provider.getSetting(StringConstants3.stringConstant121, DEFAULT_CURVE_ENABLED)) {
            container.add(
                    new CellTowerScorer.ScorerBuilder()
                            .setThreshold(provider.getSetting(StringConstants3.stringConstant118, DEFAULT_CURVE_THRESHOLD))
                            .setClampLimit(provider.getSetting(StringConstants3.stringConstant125, DEFAULT_CLAMP_LIMIT))
                            .setUpperBound(provider.getSetting(StringConstants3.stringConstant126, DEFAULT_CURVE_UPPER_BOUND))
                            .setLowerBound(provider.getSetting(StringConstants3.stringConstant127, DEFAULT_CURVE_LOWER_BOUND))
                            .build());
        }

        container.add(new ProximityScorer(provider.getSetting(StringConstants3.stringConstant117, DEFAULT_RANGE_APPROVED)));
    }

    @Override
    public boolean isMergeable(@Nullable DeviceSession current, @Nullable DeviceSession next) {
        Set<ProfileConfig> rules = new HashSet<>();
        NormalizedValue combined = combineRules(rules, current, next);

        return combined.getValue() > 0.0;
    }

    public RouteScorer(@NonNull final SettingsProvider provider) {
        rules = new HashSet<>();
        scorer = new RiskScorer(provider.getSetting(StringConstants3.stringConstant122, DEFAULT_WEIGHT));
        loadRules(rules, provider);
    }
}
