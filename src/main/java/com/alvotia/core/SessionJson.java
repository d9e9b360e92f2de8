package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionJson {

	private static final long DEFAULT_START = 0L;
	private static final long DEFAULT_COUNT = 0L;

	/**
	 * Malformed JSON becomes SerializationException with the cause attached.
	 */
	public static CacheEntry fromJsonString(String jsonData) throws SerializationException {
		try {
			return fromJson(new JSONObject(jsonData));
		} catch (JSONException ex) {
			throw new SerializationException("Failed to parse from string", ex);
		}
	}

	public static CacheEntry fromJson(JSONObject data) {

		// Missing timestamp or expiry values read as 0.
		long timestamp = data.optLong(ApiKeyNames.TIMESTAMP, DEFAULT_START);
		long expiry = data.optLong(ApiKeyNames.EXPIRY, DEFAULT_COUNT);
		// Null if the payload key is missing or not an object.
		JSONObject payload = data.optJSONObject(ApiKeyNames.PAYLOAD);

		return new CacheEntry(timestamp, expiry, payload);
	}

	public static JSONObject toJson(final CacheEntry message) throws SerializationException {
		try {
			final JSONObject json = new JSONObject();
			json.put(ApiKeyNames.TIMESTAMP, message.getTimestamp());
			json.put(ApiKeyNames.EXPIRY, message.getExpiry());
			json.put(ApiKeyNames.PAYLOAD, message.getPayload());

			return json;
		} catch (JSONException ex) {
			throw new SerializationException("Failed to parse to json", ex);
		}
	}

	public static String toJsonString(final CacheEntry message) throws SerializationException {
		return toJson(message).toString();
	}
}
