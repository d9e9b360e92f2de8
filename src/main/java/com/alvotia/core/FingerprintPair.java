/*
 * Pairs two SeenRecord values, either of which may be null, and bases equality and hashing on both
 * in order. equals compares each field null-aware through SeenRecord.equals. hashCode is 31 *
 * hash(first) + hash(second), with null counting as 0, so (a, b) and (b, a) are equal only when a
 * equals b.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class FingerprintPair implements Marker2
{
	private SeenRecord first;
	private SeenRecord second;

	public FingerprintPair(SeenRecord first, SeenRecord second) {
		this.first = first;
		this.second = second;
	}

	public SeenRecord getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object  != null && getClass() == object.getClass()) {
			FingerprintPair fingerprintPair = (FingerprintPair) object;
			if (first != null ? !first.equals(fingerprintPair.first) : fingerprintPair.first != null) {
				return false;
			} else {
				return second != null ? second.equals(fingerprintPair.second) : fingerprintPair.second == null;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int first = (this.first != null ? this.first.hashCode() : 0);
		return 31 * first + (second != null ? second.hashCode() : 0);
	}

	public SeenRecord getFirst() {
		return first;
	}

	@NonNull
	@Override
	public String toString() {
		return super.toString();
	}
}
