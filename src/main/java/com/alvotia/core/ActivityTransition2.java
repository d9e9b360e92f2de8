/*
 * Holds an activity and a transition as strings, and converts the pair to and from ConfigRule,
 * whose two ints carry the same values as numeric codes. It also converts to and from JSON through
 * PairJson. The private tables map six named activities both ways, and all other values fall to 4
 * or UNKNOWN, so unlisted values do not survive a round trip unchanged.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ActivityTransition2 implements JsonSerializable {
	public String activityType;
	public String transitionType;

	public ActivityTransition2() {}

	/**
	 * Runs the no-arg constructor first, then fills the fields from json; a SerializationException
	 * from PairJson propagates to the caller.
	 */
	public ActivityTransition2(@NonNull JSONObject json) throws SerializationException {
		this();
		fromJson(json);
	}

	public ActivityTransition2(@NonNull ConfigRule pair) {
		activityType = codeToActivity(pair.getFirst());
		transitionType = codeToTransition(pair.getSecond());
	}

	/**
	 * Example: activityType WALKING with transitionType ENTER gives ConfigRule(7, 0). Both fields
	 * must be non-null, since a switch on a null String throws NullPointerException.
	 */
	public ConfigRule toActivityRecord() {
		return new ConfigRule(activityToCode(activityType), transitionToCode(transitionType));
	}

	private int activityToCode(String activity) {
		switch (activity) {
			case ActivityTypes.IN_VEHICLE:
				return 0;
			case ActivityTypes.ON_BICYCLE:
				return 1;
			case ActivityTypes.ON_FOOT:
				return 2;
			case ActivityTypes.STILL:
				return 3;
			case ActivityTypes.WALKING:
				return 7;
			case ActivityTypes.RUNNING:
				return 8;
			// Any unlisted string, UNKNOWN included, maps to 4, which codeToActivity turns back
			// into UNKNOWN.
			default:
				return 4;
		}
	}

	private String codeToActivity(int activity) {
		switch (activity) {
			case 0:
				return ActivityTypes.IN_VEHICLE;
			case 1:
				return ActivityTypes.ON_BICYCLE;
			case 2:
				return ActivityTypes.ON_FOOT;
			case 3:
				return ActivityTypes.STILL;
			case 7:
				return ActivityTypes.WALKING;
			case 8:
				return ActivityTypes.RUNNING;
			// Codes 5 and 6, negatives, and anything above 8 also land here.
			case 4:
			default:
				return ActivityTypes.UNKNOWN;
		}
	}

	private int transitionToCode(String transition) {
		switch (transition) {
			case TransitionTypes.ENTER:
				return 0;
			case TransitionTypes.EXIT:
				return 1;
			// Any unrecognized transition string is encoded the same as EXIT.
			default:
				return 1;
		}
	}

	private String codeToTransition(int transition) {
		switch (transition) {
			case 0:
				return TransitionTypes.ENTER;
			// Every code other than 0 reads as EXIT, so 1 and 5 both become transition_exit.
			default:
				return TransitionTypes.EXIT;
		}
	}

	@Override
	public void fromJson(JSONObject json) throws SerializationException {
		PairJson.fromJson(this, json);
	}

	@Override
	public JSONObject toJson() throws SerializationException {
		return PairJson.toJson(this);
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ActivityTypes {
		String IN_VEHICLE = "in_vehicle";
		String ON_BICYCLE = "on_bicycle";
		String ON_FOOT = "on_foot";
		String STILL = "still";
		String WALKING = "walking";
		String RUNNING = "running";
		String UNKNOWN = "unknown";
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface TransitionTypes {
		String ENTER = "transition_enter";
		String EXIT = "transition_exit";
	}
}
