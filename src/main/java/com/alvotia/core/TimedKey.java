package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Key paired with a timestamp; both take part in equality and hashing.
 */
public class TimedKey implements Marker2 {

	@NonNull
	private final CodePair key;

	private final long timestamp;

	public TimedKey(@NonNull CodePair key, long timestamp) {
		this.key = key;
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		TimedKey timedKey = (TimedKey) o;

		if (timestamp != timedKey.timestamp) {
			return false;
		}
		return key.equals(timedKey.key);

	}

	@Override
	public int hashCode() {
		int result = key.hashCode();
		// Folds the high and low 32 bits of the timestamp into the hash.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}

	@NonNull
	public CodePair getKey() {
		return key;
	}

	@NonNull
	@Override
	public String toString() {
		// Uses Object's default text, not the key or timestamp.
		return super.toString();
	}
}
