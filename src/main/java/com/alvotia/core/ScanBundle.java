/*
 * Immutable snapshot of a location session, a kind code, an enabled flag and a collection of
 * GeofenceData, built through ScanBundleBuilder. toMap flattens it into a serializable map: the
 * session passes through TelemetryRecord, each record through EventParamsMapper, and the kind
 * picks a transition name. equals and hashCode compare all four fields by value.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ScanBundle implements Marker2 {
	private final Collection<GeofenceData> records;
	private final int kind;
	private final DeviceLocation session;
	private final boolean enabled;

	private ScanBundle(ScanBundleBuilder builder) {
		this.kind = builder.kind;
		this.session = builder.session;
		// The collection is stored by reference, so later changes to the collection passed to
		// setEntries show through getEntries, equals and toMap.
		this.records = builder.records;
		this.enabled = builder.enabled;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public int getKind() {
		return this.kind;
	}

	public DeviceLocation getSession() {
		return this.session;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ScanBundle bundle = (ScanBundle) o;

		if (kind != bundle.kind) return false;
		if (enabled != bundle.enabled) return false;
		if (session != null ? !session.equals(bundle.session) : bundle.session != null)
			return false;
		if (records != null ? !records.equals(bundle.records) : bundle.records != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = kind;
		result = 31 * result + (session != null ? session.hashCode() : 0);
		result = 31 * result + (enabled ? 1 : 0);
		result = 31 * result + (records != null ? records.hashCode() : 0);
		return result;
	}

	public Map<String, Serializable> toMap() {
		Map<String, Serializable> map = new HashMap<>();
		TelemetryRecord locSnapshot = new TelemetryRecord(this.session);
		map.put(Constants.fourthConstant, Constants.decodedText);
		// The snapshot map is copied into a new HashMap so that the stored value satisfies the
		// Serializable value type.
		map.put(Constants.thirdConstant, new HashMap<>(locSnapshot.toMap()));
		ArrayList<Map<String, Serializable>> maps = new ArrayList<>();

		// records must be non-null here; the builder default is an empty HashSet, which gives an
		// empty list under secondConstant.
		for (GeofenceData record : this.records) {
			maps.add(new HashMap<>(EventParamsMapper.toParamsMap(record)));
		}

		map.put(Constants.secondConstant, maps);
		// Kinds without a matching type entry leave the map without one
		switch (this.kind) {
			case 1:
				map.put(Constants.firstConstant, TransitionNames.ENTER);
				break;
			case 2:
				map.put(Constants.firstConstant, TransitionNames.EXIT);
				break;
			// The codes are 1, 2 and 4, not consecutive; kinds 0 and 3 fall to default.
			case 4:
				map.put(Constants.firstConstant, TransitionNames.DWELL);
				break;
			default:
				break;
		}

		return map;
	}

	public long getSessionTimestamp() {
		// -1 marks a bundle built without a session.
		return this.session != null ? this.session.getTime() : -1L;
	}

	@NonNull
	@Override
	public String toString() {
		return super.toString();
	}

	public Collection<GeofenceData> getEntries() {
		return this.records;
	}

	public static class ScanBundleBuilder {
		private int kind;
		private DeviceLocation session;
		/**
		 * Defaults to an empty HashSet, so a bundle built without setEntries still iterates in
		 * toMap.
		 */
		private Collection<GeofenceData> records = new HashSet<>();
		private boolean enabled;

		public ScanBundleBuilder setKind(int kind) {
			this.kind = kind;
			return this;
		}

		public ScanBundleBuilder setSession(DeviceLocation session) {
			this.session = session;
			return this;
		}

		public ScanBundleBuilder setEntries(Collection<GeofenceData> records) {
			this.records = records;
			return this;
		}

		public ScanBundleBuilder setEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}

		public ScanBundle build() {
			return new ScanBundle(this);
		}
	}
}
