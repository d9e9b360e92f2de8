/*
 * Serializable form of a WifiScanResults session: a list of ConfigModel items, a timestamp and a
 * nullable completion flag. It converts from a session, back to one through
 * WifiScanResults.Builder2, to and from JSON through EventBatchJsonCodec, and to a serializable
 * map.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionBatch implements JsonSerializable {
	public Collection<ConfigModel> items;
	public long timestamp;
	public Boolean complete;

	public SessionBatch() {}

	public SessionBatch(@NonNull JSONObject json) throws SerializationException {
		this();
		fromJson(json);
	}

	public SessionBatch(@NonNull WifiScanResults session) {
		this.items = new ArrayList<>();
		for (ScanResultInfo record : session.getResults()) {
			// Null scan results are dropped, so items can be shorter than the session's result
			// list.
			if (record == null) {
				continue;
			}

			this.items.add(new ConfigModel(record));
		}
		this.timestamp = session.getTimestamp();
		this.complete = session.isComplete();
	}

	public WifiScanResults toSession() {
		// items is null after the no-arg constructor; it is replaced with an empty list before
		// iterating, which also changes this object's state.
		if (this.items == null) {
			this.items = new ArrayList<>();
		}

		ArrayList<ScanResultInfo> obfuscatedRecords = new ArrayList<>();
		for (ConfigModel item : this.items) {
			obfuscatedRecords.add(item.toRecord());
		}

		return new WifiScanResults.Builder2()
				.setResults(obfuscatedRecords)
				.setTimestamp(this.timestamp)
				.setComplete(this.complete)
				.build();
	}

	@Override
	public void fromJson(JSONObject json) throws SerializationException {
		EventBatchJsonCodec.fromJson(this, json);
	}

	@Override
	public JSONObject toJson() throws SerializationException {
		return EventBatchJsonCodec.toJson(this);
	}

	public Map<String, Serializable> toMap() {
		Map<String, Serializable> map = new HashMap<>();
		map.put(PrefKeys2.TIMESTAMP, this.timestamp);
		MapUtils.putIfNotNull(map, PrefKeys2.COMPLETE, this.complete);

		// timestamp is always written, but the items key appears only when items is non-null, so a
		// batch from the no-arg constructor has no items entry.
		if (this.items != null) {
			ArrayList<Map<String, Serializable>> obfuscatedItems = new ArrayList<>(this.items.size());
			for (ConfigModel item : items) {
				obfuscatedItems.add(item.toMap());
			}
			map.put(PrefKeys2.ITEMS, obfuscatedItems);
		}

		return map;
	}
}
