package com.alvotia.core;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListJsonMapper {

	private static final String ARRAY_KEY = StringCrypto.decryptDefault(new byte[]{-105, -37, -97, -28, -33, -57, -57, 50,
			-73, -52, 27, -103, -105, 80, 52, 65, 54, 38, -107, 42, -26, 44, -12, -52,
			-53, -74, -20, -45, -122, 114, -87, 111, 126, -120, 29, 84, -25, 14, -17, 52,
			98, -53, -85, -65, -32, 92, -74, -7});

	public static JSONObject toJson(WrappedItemList source) throws SerializationException {

		try {
			final JSONObject result = new JSONObject();

			// A null entry list writes no key, unlike an empty one, which writes an empty array.
			if (source.entries != null) {
				JSONArray items = new JSONArray();

				for (Envelope entry : source.entries) {
					// Null entries are skipped, so the written array can be shorter than the list.
					if (entry != null) {
						items.put(entry.toJson());
					}
				}

				result.put(ARRAY_KEY, items);
			}

			return result;
		} catch (JSONException ex) {
			throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
		}
	}

	public static void fromJson(WrappedItemList result, JSONObject source) throws SerializationException {

		try {
			// A missing or null key leaves entries unchanged; any other value replaces it with a
			// new list.
			if (!source.isNull(ARRAY_KEY)) {
				result.entries = new Vector<>();

				final JSONArray items = source.optJSONArray(ARRAY_KEY);
				// A non-array value leaves an empty list.
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						final Envelope item = new Envelope();
						item.fromJson(items.getJSONObject(i));
						result.entries.add(item);
					}
				}
			}
		} catch (JSONException ex) {
			throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
		}
	}
}
