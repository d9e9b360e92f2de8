/*
 * An immutable pair of nullable Long values that is compared by value, position by position, with
 * the classes required to match exactly.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class LongPair
{
	private final Long first;
	private final Long second;

	public LongPair(Long first, Long second) {
		this.first = first;
		this.second = second;
	}

	public Long getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object  != null && getClass() == object.getClass()) {

			// Breaking out of the labelled block means the second values match and leads to return
			// true; falling through to return false means they differ.
			label2: {
				LongPair longPair = (LongPair) object;
				if (first != null ? !first.equals(longPair.first) : longPair.first != null) {
					return false;
				}

				if (second != null) {
					if (second.equals(longPair.second)) {
						break label2;
					}
				}
				else if (longPair.second == null) {
					break label2;
				}

				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null value counts as hash 0. For example, first 1L and second 2L give 1 * 31 + 2 = 33, and
	 * two nulls give 0.
	 */
	@Override
	public int hashCode() {
		int secondHash = 0;
		int firstHash;
		if (first != null) {
			firstHash = first.hashCode();
		} else {
			firstHash = 0;
		}

		if (second != null) {
			secondHash = second.hashCode();
		}

		return firstHash * 31 + secondHash;
	}

	public Long getFirst() {
		return first;
	}

	@NonNull
	@Override
	public String toString() {
		return super.toString();
	}
}
