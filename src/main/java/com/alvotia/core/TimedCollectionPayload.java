/*
 * JSON-serializable form of a TimedCollection: a public collection of ProfileData built from
 * device snapshots, plus the collection's timestamp. Objects are built from the model, or from
 * JSON through SnapshotJsonMapper, which also writes JSON. toRecord converts back to the model,
 * and toMap gives a map form with the same two parts.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Batch of locations with its timestamp.
 */
public class TimedCollectionPayload implements com.alvotia.core.JsonSerializable {

	public Collection<com.alvotia.core.ProfileData> locations;
	public long timestamp;

	public TimedCollectionPayload() {
		super();
	}

	public TimedCollectionPayload(@NonNull JSONObject json) throws SerializationException {
		this();
		fromJson(json);
	}

	/**
	 * Null snapshots are skipped, so locations can hold fewer entries than the collection's items.
	 */
	public TimedCollectionPayload(@NonNull com.alvotia.core.TimedCollection collection) {
		locations = new ArrayList<>();
		for (com.alvotia.core.DeviceSnapshot snapshot : collection.getItems()) {
			if (snapshot != null) locations.add(new com.alvotia.core.ProfileData(snapshot));
		}
		this.timestamp = collection.getTimestamp();
	}

	public TimedCollection toRecord() {
		// A null locations field is replaced with an empty list, which changes this object, so
		// toRecord always builds a collection with a list.
		if (locations == null) locations = new ArrayList<>();
		ArrayList<com.alvotia.core.DeviceSnapshot> snapshots = new ArrayList<>();
		for (com.alvotia.core.ProfileData dto : locations) {
			snapshots.add(dto.toModel());
		}
		return new TimedCollection(snapshots, timestamp);
	}

	@Override
	public void fromJson(JSONObject json) throws SerializationException {
		com.alvotia.core.SnapshotJsonMapper.fromJson(this, json);
	}

	@Override
	public JSONObject toJson() throws SerializationException {
		return com.alvotia.core.SnapshotJsonMapper.toJson(this);
	}

	public Map<String, Serializable> toMap() {
		Map<String, Serializable> map = new HashMap<>();
		// The timestamp is always present, while the items key is added only when locations is
		// non-null. Each entry is the ProfileData's own map.
		map.put(com.alvotia.core.JsonKeys.TIMESTAMP_KEY, timestamp);
		if (locations != null) {
			ArrayList<Map> items = new ArrayList<>(locations.size());
			for (com.alvotia.core.ProfileData dto : locations) {
				items.add(dto.toMap());
			}
			map.put(com.alvotia.core.JsonKeys.ITEMS_KEY, items);
		}
		return map;
	}
}
