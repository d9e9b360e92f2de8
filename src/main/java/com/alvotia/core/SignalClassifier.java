/*
 * Maps SampleStatistics to a proximity level of 0, 1 or 2 by trying four threshold rules in a
 * fixed order, each threshold read from SettingsProvider with the class constants as defaults. A
 * zero mean gives 0; otherwise the first matching rule decides, checked as strong, weak, moderate,
 * then distant, and stats matching none give 0.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class SignalClassifier {

    @VisibleForTesting
    public static final int MIN_VISIBLE_COUNT = 1;
    @VisibleForTesting
    public static final int MIN_CLUSTER_SIZE = 3;
    @VisibleForTesting
    public static final int MAX_CLUSTER_SIZE = 8;
    @VisibleForTesting
    public static final int MIN_SAMPLE_COUNT = 15;
    @VisibleForTesting
    public static final double RSSI_STRONG_DBM = -80;
    @VisibleForTesting
    public static final double RSSI_WEAK_DBM = -85;

    @NonNull
    private final SettingsProvider config;

    private boolean isStrongCluster(final SampleStatistics stats) {
        // Strong with defaults: at least 15 samples and a mean at or below -85, so 20 samples
        // averaging -90 give 2.
        return (stats.getCount()
                >= config.getSetting(
                StringConstants3.stringConstant104,
                MIN_SAMPLE_COUNT
        ))
                && stats.getMean() <= config.getSetting(
                StringConstants3.stringConstant109,
                RSSI_WEAK_DBM
        );
    }

    private boolean isModerateCluster(final SampleStatistics stats) {
        // Moderate with defaults: at most 8 samples, a range count of at most 3, and a mean at or
        // above -85.
        return stats.getCount()
                <= config.getSetting(
                StringConstants3.stringConstant105,
                (double) MAX_CLUSTER_SIZE
        )
                && stats.getRangeCount()
                <= config.getSetting(
                StringConstants3.stringConstant107,
                (double) MIN_CLUSTER_SIZE
        )
                && stats.getMean() >= config.getSetting(
                StringConstants3.stringConstant109,
                RSSI_WEAK_DBM
        );
    }

    private boolean isWeakCluster(final SampleStatistics stats) {
        // Weak with defaults: at least one sample above, or a range count of at least 3 with a
        // mean at or above -80; a range count of 4 with mean -70 gives 1.
        return stats.getAboveCount()
                >= config.getSetting(
                StringConstants3.stringConstant106,
                (double) MIN_VISIBLE_COUNT
        ) ||
                (stats.getRangeCount()
                        >= config.getSetting(
                        StringConstants3.stringConstant107,
                        (double) MIN_CLUSTER_SIZE
                )
                        && stats.getMean() >= config.getSetting(
                        StringConstants3.stringConstant108,
                        RSSI_STRONG_DBM
                ));
    }

    private boolean isDistantCluster(final SampleStatistics stats) {
        final double thresholdRssi = config.getSetting(
                StringConstants3.stringConstant109,
                RSSI_WEAK_DBM
        );

        // Because && binds tighter than ||, this reads as (count at least 8 and mean at or below
        // the threshold) or (range count at most 3 and mean at or above it).
        return (stats.getCount()
                >= config.getSetting(
                StringConstants3.stringConstant105,
                (double) MAX_CLUSTER_SIZE
        ))
                && stats.getMean() <= thresholdRssi
                || (stats.getRangeCount()
                <= config.getSetting(
                StringConstants3.stringConstant107,
                (double) MIN_CLUSTER_SIZE
        )
                && stats.getMean() >= thresholdRssi);
    }

    // 0 when no rule applies, 1 for weak or moderate clusters, 2 for strong or distant ones
    public int classify(@NonNull final SampleStatistics stats) {
        int proximity;
        if (stats.isMeanZero()) {
            proximity = 0;
        } else if (isStrongCluster(stats)) {
            proximity = 2;
        } else if (isWeakCluster(stats)) {
            proximity = 1;
        } else if (isModerateCluster(stats)) {
            proximity = 1;
        } else if (isDistantCluster(stats)) {
            proximity = 2;
        } else {
            proximity = 0;
        }
        return proximity;
    }

    public SignalClassifier(@NonNull final SettingsProvider config) {
        this.config = config;
    }
}
