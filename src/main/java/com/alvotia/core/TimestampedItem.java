package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Item ordered by timestamp only; sequence and source affect equality but not ordering.
 */
public class TimestampedItem implements ComparableRange {

	private final ScanConfig source;
	private final long timestamp;
	private final long sequence;

	public TimestampedItem(ScanConfig source) {
		this(source, 0L, 0L);
	}

	public TimestampedItem(ScanConfig source, long timestamp, long sequence) {

		this.source = source;
		this.timestamp = timestamp;
		this.sequence = sequence;
	}

	@Override
	public int compare(ComparableRange left, ComparableRange right) {
		return left.compareTo(right);
	}

	@Override
	public long getLower() {
		// The lower bound is the sequence and the upper bound is the timestamp.
		return sequence;
	}

	@Override
	public long getUpper() {
		return timestamp;
	}

	@Override
	public String getLabel() {
		return Integer.toString(source.getRetryCount());
	}

	public ScanConfig getSource() {
		return source;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		TimestampedItem that = (TimestampedItem) o;

		if (timestamp != that.timestamp) {
			return false;
		}
		if (sequence != that.sequence) {
			return false;
		}
		return source != null ? source.equals(that.source) : that.source == null;
	}

	@Override
	public int hashCode() {
		int result = source != null ? source.hashCode() : 0;
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + (int) (sequence ^ (sequence >>> 32));
		return result;
	}

	/**
	 * Items with the same timestamp compare as 0 even when equals is false, so sorted sets treat
	 * them as duplicates.
	 */
	@Override
	public int compareTo(@NonNull ComparableRange another) {

		// Widely separated values can overflow the subtraction and flip the sign of the result.
		final long diff = getUpper() - another.getUpper();

		if (diff < 0L) {
			return -1;
		}
		if (diff > 0L) {
			return 1;
		}
		return 0;
	}

	@NonNull
	@Override
	public String toString() {
		return super.toString();
	}
}
