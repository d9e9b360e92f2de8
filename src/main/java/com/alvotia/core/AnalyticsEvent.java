package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class AnalyticsEvent implements JsonSerializable {

	public String deviceId;
	public Boolean locationEnabled;
	public Boolean wifiEnabled;
	public Boolean bluetoothEnabled;
	public Boolean gpsEnabled;
	public Set<String> permissions;
	public Long timestamp;
	public String carrier;
	public Set<JsonRecord> sensors;

	/**
	 * Keeps location-derived fields null when the config has no ConsentState2.
	 */
	public AnalyticsEvent(Settings3 config) {
		deviceId = config.getName();
		locationEnabled = config.getActive();
		wifiEnabled = config.getEnabled();
		bluetoothEnabled = config.getVisible();
		final ConsentState2 location = config.getConfig();
		if (location != null) {
			gpsEnabled = location.getAllowedState();
			permissions = location.getExplicitTypes();
			timestamp = location.getLatestTimestamp();
			carrier = location.getLatestSource();

			// A HashSet, so entries whose JsonRecord values are equal collapse to one.
			sensors = new HashSet<>();
			for (RequestMetadata item : location.getEntries()) {
				sensors.add(new JsonRecord(item));
			}
		}
	}

	public Map<String, Serializable> toMap() {
		Map<String, Serializable> m = new HashMap<>();

		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_1, deviceId);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_2, locationEnabled);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_3, gpsEnabled);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_4, wifiEnabled);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_5, bluetoothEnabled);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_8, timestamp);
		MapUtils.putIfNotNull(m, EncodedStrings3.ENCODED_STRING_9, carrier);

		if (permissions != null) {
			// Copied so later changes to the field do not alter the returned map.
			m.put(EncodedStrings3.ENCODED_STRING_7, new HashSet<>(permissions));
		}

		if (sensors != null) {
			final HashSet<Map<String, Serializable>> sensorMaps = new HashSet<>();

			for (JsonRecord item : sensors) {
				sensorMaps.add(item.toMap());
			}

			m.put(EncodedStrings3.ENCODED_STRING_6, sensorMaps);
		}

		return m;
	}

	public AnalyticsEvent() {
	}

	public AnalyticsEvent(JSONObject source) throws SerializationException {
		this();
		fromJson(source);
	}

	/**
	 * Only fields mapped by the constructor are restored; gpsEnabled, permissions, timestamp and
	 * carrier are not passed back.
	 */
	public Settings3 toModel() {

		Set<RequestMetadata> sensorLocations = null;
		ConsentState2 location = null;

		if (sensors != null) {
			sensorLocations = new HashSet<>();
			for (JsonRecord item : sensors) {
				sensorLocations.add(item.toCachedLocation());
			}
		}

		// Location stays null when no sensors were stored, matching a config that had none.
		if (sensorLocations != null) {
			location = new ConsentState2(sensorLocations);
		}

		return new Settings3.Builder2().name(deviceId)
				.active(locationEnabled)
				.config(location)
				.enabled(wifiEnabled)
				.visible(bluetoothEnabled)
				.build();
	}

	@Override
	public JSONObject toJson() throws SerializationException {
		return AnalyticsEventJson.toJson(this);
	}

	@Override
	public void fromJson(JSONObject source) throws SerializationException {
		AnalyticsEventJson.fromJson(this, source);
	}
}
