/*
 * Writes an ItemCollectionModel's CellInfo2 list and timestamp into a JSONObject and reads them
 * back. It uses two keys set once from StringCrypto.decryptDefault. Any JSONException is rethrown
 * as SerializationException with the original exception as its cause.
 */
package com.alvotia.core;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitJsonCodec
{
	static final String visitsKey = StringCrypto.decryptDefault(new byte[]{});
	static final String timestampKey = StringCrypto.decryptDefault(new byte[]{});

	public static JSONObject toJson(ItemCollectionModel model) throws SerializationException {
		try {
			JSONObject jsonObject = new JSONObject();
			// A null list leaves the visits key out, and null elements are skipped, so reading the
			// JSON back can give fewer items than the model held.
			if (model.items != null) {
				JSONArray jsonArray = new JSONArray();
				Iterator<CellInfo2> iterator = model.items.iterator();
				while (iterator.hasNext()) {
					CellInfo2 cellInfo2 = iterator.next();

					if (cellInfo2 != null) {
						jsonArray.put(cellInfo2.toJson());
					}
				}
				jsonObject.put(visitsKey, jsonArray);
			}
			jsonObject.put(timestampKey, model.timestamp);
			return jsonObject;
		} catch (JSONException jsonException) {
			throw new SerializationException("Failed to parse json: " + jsonException.getMessage(), jsonException);
		}
	}

	public static void fromJson(ItemCollectionModel model, JSONObject json) throws SerializationException {
		try {
			// isNull is true for a missing key or a JSON null, and in that case items stays
			// unchanged. Otherwise items becomes a new Vector, which stays empty if the value is
			// not an array.
			if (!json.isNull(visitsKey)) {
				model.items = new Vector<CellInfo2>();
				JSONArray jsonArray = json.optJSONArray(visitsKey);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i += 1) {
						CellInfo2 cellInfo2 = new CellInfo2();
						// A non-object element throws here, leaving items partly filled when the
						// exception reaches the caller.
						cellInfo2.fromJson(jsonArray.getJSONObject(i));
						model.items.add(cellInfo2);
					}
				}
			}

			// A missing or null timestamp keeps the model's current value.
			if (!json.isNull(timestampKey)) {
				model.timestamp = json.getLong(timestampKey);
			}

		} catch (JSONException jsonException) {
			throw new SerializationException("Failed to parse json: " + jsonException.getMessage(), jsonException);
		}
	}
}
