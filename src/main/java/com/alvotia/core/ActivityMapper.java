package com.alvotia.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps between Google Play Services activity codes and the SDK's activity codes.
 * Encapsulates the Google Play Services activity recognition logic.
 */
public class ActivityMapper {

    /**
     * Keeps a known {@link DetectedActivity} type code and turns any other code into
     * {@link DetectedActivity#UNKNOWN}.
     *
     * @param activity The activity type code.
     * @return The mapped activity type code.
     */
    private int mapActivityType(int activity) {
        switch (activity) {
            case DetectedActivity.STILL:
                return DetectedActivity.STILL;
            case DetectedActivity.ON_BICYCLE:
                return DetectedActivity.ON_BICYCLE;
            case DetectedActivity.IN_VEHICLE:
                return DetectedActivity.IN_VEHICLE;
            case DetectedActivity.ON_FOOT:
                return DetectedActivity.ON_FOOT;
            case DetectedActivity.TILTING:
                return DetectedActivity.TILTING;
            case DetectedActivity.WALKING:
                return DetectedActivity.WALKING;
            case DetectedActivity.RUNNING:
                return DetectedActivity.RUNNING;
            default:
                return DetectedActivity.UNKNOWN;
        }
    }

    /**
     * Maps a transition status code to an {@link ActivityTransition} one: 0 becomes
     * {@link ActivityTransition#ACTIVITY_TRANSITION_ENTER}, any other code
     * {@link ActivityTransition#ACTIVITY_TRANSITION_EXIT}.
     *
     * @param status The transition status code.
     * @return An {@link ActivityTransition} status code.
     */
    private int toFlag(int status) {
        switch (status) {
            case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                return ActivityTransition.ACTIVITY_TRANSITION_ENTER;
            default:
                return ActivityTransition.ACTIVITY_TRANSITION_EXIT;
        }
    }

    /**
     * Maps a {@link DetectedActivity} type code only if the current device supports
     * the {@link ActivityTransition} API.
     *
     * @param context The Android Context.
     * @param activity The {@link DetectedActivity} type code.
     * @return Either the mapped code or {@link DetectedActivity#UNKNOWN},
     *         if the device does not support the {@link ActivityTransition} API.
     */
    private int mapActivityForDevice(Context context, int activity) {
        if (GooglePlayServices.isActivityTransitionAvailable(context)) {
            return mapActivityType(activity);
        } else {
            return DetectedActivity.UNKNOWN;
        }
    }

    @VisibleForTesting
    public ActivityTransitionResult extractTransitionResult(String intent,
                                                    @Nullable Bundle data) {
        final Intent actionIntent = new Intent(intent);
        if (data != null) {
            actionIntent.putExtras(data);
        }
        return ActivityTransitionResult.extractResult(actionIntent);
    }

    @VisibleForTesting
    public ActivityRecognitionResult extractRecognitionResult(String intent,
                                                              @Nullable Bundle data) {
        final Intent actionIntent = new Intent(intent);
        if (data != null) {
            actionIntent.putExtras(data);
        }
        return ActivityRecognitionResult.extractResult(actionIntent);
    }

    @Nullable
    public TimingConfig buildTransitionInfo(Context context, Clock clock, String action, Bundle data) {
        if (GooglePlayServices.isActivityTransitionAvailable(context)) {
            final ActivityTransitionResult result = extractTransitionResult(action, data);
            if (result != null) {
                int enterCount = DetectedActivity.UNKNOWN;
                int exitCount = DetectedActivity.UNKNOWN;

                for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                    if (event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                        enterCount = mapActivityForDevice(context, event.getActivityType());
                    } else if (event.getTransitionType()
                            == ActivityTransition.ACTIVITY_TRANSITION_EXIT) {
                        exitCount = mapActivityForDevice(context, event.getActivityType());
                    }
                }

                return new TimingConfig.Builder2()
                        .setPrimaryCount(exitCount)
                        .setSecondaryCount(enterCount)
                        .setDurationMillis(clock.getElapsed())
                        .build();
            }
        }

        return null;
    }

    @Nullable
    public CodePair buildActivityInfo(Context context, String action, Bundle data) {
        if (GooglePlayServices.isActivityTransitionAvailable(context)) {
            final ActivityRecognitionResult result = extractRecognitionResult(action, data);
            if (result != null) {
                final DetectedActivity activity = result.getMostProbableActivity();
                int inferredActivity = mapActivityForDevice(context, activity.getType());
                int confidence = activity.getConfidence();
                return new CodePair(inferredActivity, confidence);
            }
        }

        return null;
    }

    /**
     * Build a list of Google {@link ActivityTransition} instances, based on the provided
     * {@link ConfigRule} pairs.
     *
     * @param configRules A list of {@link ConfigRule} pairs.
     * @return A list of Google {@link ActivityTransition}s.
     */
    @NonNull
    public List<ActivityTransition> toActivityTransitions(@NonNull Set<ConfigRule> configRules) {
        List<ActivityTransition> result = new ArrayList<>();
        for (ConfigRule configRule : configRules) {
            int activityCode = mapActivityType(configRule.getFirst());
            int status = toFlag(configRule.getSecond());
            result.add(new ActivityTransition.Builder()
                    .setActivityType(activityCode)
                    .setActivityTransition(status)
                    .build());
        }
        return result;
    }
}
