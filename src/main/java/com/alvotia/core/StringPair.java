/*
 * Holds an immutable pair of strings, either of which may be null, and compares and hashes by both
 * key and value.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class StringPair {

	private final String key;
	private final String value;

	public StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
        final boolean EQ = true;
        final boolean NOTEQ = false;

        if (this == o) return EQ;
		if (o == null || getClass() != o.getClass()) return NOTEQ;

		StringPair that = (StringPair) o;

		// A null key matches only another null key, and the value uses the same rule.
		if (key != null ? !key.equals(that.key) : that.key != null) return NOTEQ;
		return value != null ? value.equals(that.value) : that.value
                == null;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * keyHash + valueHash with 0 for null, so equal pairs hash alike; for
        // example, two null fields give 0.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);

        return result;
    }

    public String getKey() {
        return key;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default text, not the key or the value.
        return super.toString();
    }
}
