/*
 * Combiner that derives a ProfileConfig from the RetryPolicy of the vehicle session only. Every
 * result has priority 3, and it is disabled and scored when that policy is present.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProximityScorer implements Combiner {
	private final int minAccuracy;

	/**
	 * Converts meters into a negative score, e.g. 250 gives -2.5.
	 */
	private double toScore(int meters) {
		return meters / -100.0;
	}

	/**
	 * Scores only types 0 and 1 at or above minAccuracy; everything else scores 0. With
	 * minAccuracy 100 and type 1, 250 gives -2.5 and 50 gives 0.
	 */
	private double computeScore(int activityType, int proximityMeters) {
		return (activityType == 0 || activityType == 1)
				? (proximityMeters >= minAccuracy ? toScore(proximityMeters) : 0)
				: 0;
	}

	public ProximityScorer(int meters) {
		minAccuracy = meters;
	}

	/**
	 * The first session is ignored. A missing vehicle session or policy gives a config with only
	 * priority 3. Otherwise the delay is used as both the scored value and the rank, and the label
	 * comes from the retry-count type.
	 */
	@Override
	public @NonNull ProfileConfig combine(@Nullable DeviceSession session, @Nullable DeviceSession vehicleSession) {
		if (vehicleSession == null) {
			return ProfileConfig.withPriority(3);
		} else {
			final RetryPolicy vehicleProfile = vehicleSession.getBattery();
			if (vehicleProfile == null) {
				return ProfileConfig.withPriority(3);
			} else {
				final int type = vehicleProfile.getRetries();
				final int confidence = vehicleProfile.getDelay();
				final double score = computeScore(type, confidence);
				return new ProfileConfig.ProfileConfigBuilder()
						.setPriority(3)
						.setEnabled(false)
						.setMetadata(NormalizedValue.of(score))
						.setRank(confidence)
						.setLabel(DetectedActivity2.nameFromActivityType(type))
						.build();
			}
		}
	}
}
