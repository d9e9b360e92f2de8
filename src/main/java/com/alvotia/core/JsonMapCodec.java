/*
 * Converts a ConfigMap's profiles map to and from a JSONObject nested under a single key. The key
 * is decrypted from a byte array once, when the class is initialized. Each profile is a
 * LocationRecord with its own toJson and fromJson, and JSONException is rethrown as
 * SerializationException.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapCodec {
	/**
	 * Computed once and shared by both directions of conversion.
	 */
	private final static String MAP_KEY = StringCrypto.decryptDefault(
			new byte[] { -126, 53, -10, -35, 99, 100, -67, -14, 65, 10
					, 6, -85, 110, 83, 18, 7, -1, 73, -17, 115, 46, -27
					, 17, -49, -30, 56, -50, -122, -83, 42, -109, -98 });

	/**
	 * Null profiles produce an empty object without the key.
	 */
	public static JSONObject toJson(ConfigMap element) throws SerializationException {
		try {
			final JSONObject root = new JSONObject();
			if (element.profiles != null) {
				final JSONObject map = new JSONObject();
				for (Map.Entry<String, LocationRecord> entry : element.profiles.entrySet()) {
					// Entries with null values are skipped, so they do not survive a round trip.
					if (entry.getValue() != null) {
						map.put(entry.getKey(), entry.getValue().toJson());
					}
				}
				root.put(MAP_KEY, map);
			}
			return root;
		} catch (JSONException e) {
			throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
		}
	}

	/**
	 * When the key is missing or null, profiles is left untouched. A non-object value replaces
	 * profiles with an empty map.
	 */
	public static void fromJson(ConfigMap element, JSONObject json) throws SerializationException {
		try {
			final String key = MAP_KEY;
			// A new map replaces any existing profiles, so entries are not merged.
			if (!json.isNull(key)) {
				element.profiles = new HashMap<>();
				final JSONObject jsonValue = json.optJSONObject(key);
				if (jsonValue != null) {
					final Iterator<String> keysIter = jsonValue.keys();
					while (keysIter.hasNext()) {
						final String profileName = keysIter.next();
						final LocationRecord profile = new LocationRecord();
						// A profile value that is not an object throws, and profiles is left
						// holding the entries read up to that point.
						profile.fromJson(jsonValue.getJSONObject(profileName));
						element.profiles.put(profileName, profile);
					}
				}
			}
		} catch (JSONException e) {
			throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
		}
	}
}
