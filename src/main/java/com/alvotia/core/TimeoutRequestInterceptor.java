/*
 * Rewrites a scan policy after each result according to a stored prediction rate. onResult first
 * records the level of a RiskLevel marker in the PredictionStore, then reads the rate back and
 * rebuilds the current policy from rateData. Rate 1 gives a 20-minute max age and the restricted
 * rule set, −1 gives a 3-hour max age, and any other rate gives 30 minutes, all with a 10-minute
 * interval. The rate is read from the store on every call, so a result with another marker acts on
 * whatever rate the store already holds.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TimeoutRequestInterceptor implements PolicyUpdater {
    private final int headerKey;
    @VisibleForTesting
    public static final long DEFAULT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(10);
    @VisibleForTesting
    public static final long EXTENDED_TTL_MILLIS = TimeUnit.HOURS.toMillis(3);
    @VisibleForTesting
    public static final long RETRY_TTL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    @VisibleForTesting
    public static final long SHORT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(20);
    /**
     * Sets of ConfigRule pairs: EXTENDED_CODES is DEFAULT_CODES plus (3, 0), and RESTRICTED_CODES
     * shares (0, 1) and (1, 1) with both.
     */
    @VisibleForTesting
    public static final Set<ConfigRule> DEFAULT_CODES = new HashSet<>(
            Arrays.asList(
                    new ConfigRule(0, 0),
                    new ConfigRule(1, 0),
                    new ConfigRule(0, 1),
                    new ConfigRule(1, 1)));
    @VisibleForTesting
    public static final Set<ConfigRule> EXTENDED_CODES = new HashSet<>(
            Arrays.asList(
                    new ConfigRule(0, 0),
                    new ConfigRule(1, 0),
                    new ConfigRule(0, 1),
                    new ConfigRule(1, 1),
                    new ConfigRule(3, 0)));
    @VisibleForTesting
    public static final Set<ConfigRule> RESTRICTED_CODES = new HashSet<>(
            Arrays.asList(
                    new ConfigRule(3, 0),
                    new ConfigRule(3, 1),
                    new ConfigRule(0, 1),
                    new ConfigRule(1, 1)));
    private final PredictionStore state;

    /**
     * Used for rate 1: the pair set and the extended pair set are both RESTRICTED_CODES, and the
     * max age shrinks to SHORT_TTL_MILLIS, 20 minutes.
     */
    private ScanConfig2 withDefaultTtl(@NonNull final ScanConfig2 policy) {
        return new ScanConfig2.ConfigBuilder(policy)
                .setIntervalMillis(DEFAULT_TTL_MILLIS)
                .setMaxAgeMillis(SHORT_TTL_MILLIS)
                .setPairs(RESTRICTED_CODES)
                .setExtendedPairs(RESTRICTED_CODES)
                .build();
    }

    private void applyStateChange(RiskLevel result) {
        // Stores the marker's level unchanged; the switch in onResult then distinguishes only 1,
        // −1 and everything else.
        int code = result.getLevel();
        state.setPredictionRate(code);
    }

    @Override
    public void onResult(@NonNull Marker2 marker, @NonNull ProfileStore rateData) {
        if (marker instanceof RiskLevel) {
            applyStateChange((RiskLevel) marker);
        }

        final ScanConfig2 updatedPolicy;
        // Example: a RiskLevel of level 1 selects withDefaultTtl, while level 0, 2 or any value
        // besides −1 falls to withRetryTtl.
        switch (state.getPredictionRate()) {
            case 1:
                updatedPolicy = withDefaultTtl(rateData.getPolicy());
                break;
            case -1:
                updatedPolicy = withExtendedTtl(rateData.getPolicy());
                break;
            default:
                updatedPolicy = withRetryTtl(rateData.getPolicy());
                break;
        }
        // Written under headerKey, so the interceptor only ever updates the one policy slot it was
        // built with.
        rateData.putPolicy(headerKey, updatedPolicy);
    }

    /**
     * Shares the interval and the rule sets with withRetryTtl; only the max age differs, 3 hours
     * here against 30 minutes.
     */
    private ScanConfig2 withExtendedTtl(@NonNull final ScanConfig2 policy) {
        return new ScanConfig2.ConfigBuilder(policy)
                .setIntervalMillis(DEFAULT_TTL_MILLIS)
                .setMaxAgeMillis(EXTENDED_TTL_MILLIS)
                .setPairs(DEFAULT_CODES)
                .setExtendedPairs(EXTENDED_CODES)
                .build();
    }

    private ScanConfig2 withRetryTtl(@NonNull final ScanConfig2 policy) {
        return new ScanConfig2.ConfigBuilder(policy)
                .setIntervalMillis(DEFAULT_TTL_MILLIS)
                .setMaxAgeMillis(RETRY_TTL_MILLIS)
                .setPairs(DEFAULT_CODES)
                .setExtendedPairs(EXTENDED_CODES)
                .build();
    }

    private TimeoutRequestInterceptor(InterceptorBuilder builder) {
        this.state = InterceptorBuilder.getState(builder);
        this.headerKey = InterceptorBuilder.getHeaderKey(builder);
    }


    /**
     * state must be set before the interceptor is used, since onResult calls it on every result;
     * headerKey stays 0 if never set.
     */
    public static class InterceptorBuilder {
        private int headerKey;
        private PredictionStore state;

        public static int getHeaderKey(InterceptorBuilder interceptorBuilder) {
            return interceptorBuilder.headerKey;
        }

        public InterceptorBuilder setHeaderKey(int headerKey) {
            this.headerKey = headerKey;
            return this;
        }

        public static PredictionStore getState(InterceptorBuilder interceptorBuilder) {
            return interceptorBuilder.state;
        }

        public InterceptorBuilder setState(PredictionStore state) {
            this.state = state;
            return this;
        }

        public TimeoutRequestInterceptor build() {
            return new TimeoutRequestInterceptor(this);
        }
    }
}
