/*
 * Value object pairing a key and a value with first-seen and last-seen times as Long, built
 * through its Builder. Nothing in the class reassigns its fields after construction. equals and
 * hashCode cover all four fields, so equal contents mean equal objects.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TimedKeyValue {
    private String key;
    private String value;
    private Long firstSeen;
    private Long lastSeen;

    private TimedKeyValue(Builder builder) {
        this.key = builder.key;
        this.value = builder.value;
        this.firstSeen = builder.firstSeen;
        this.lastSeen = builder.lastSeen;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TimedKeyValue that = (TimedKeyValue) obj;

        // Compares each field in turn, null-safe: two nulls match, null against a value does not,
        // and times compare by Long value, not identity.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (firstSeen != null ? !firstSeen.equals(that.firstSeen) : that.firstSeen != null)
            return false;
        return lastSeen != null ? lastSeen.equals(that.lastSeen) : that.lastSeen == null;
    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with multiplier 31, nulls as 0, matching the fields
        // equals uses.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (firstSeen != null ? firstSeen.hashCode() : 0);
        result = 31 * result + (lastSeen != null ? lastSeen.hashCode() : 0);
        return result;
    }

    public Long getFirstSeen() {
        return firstSeen;
    }

    @NonNull
    @Override
    public String toString() {
        // Gives Object's default class-name-and-hash text rather than the key or value.
        return super.toString();
    }

    public String getKey() {
        return key;
    }

    public static class Builder {
        private String key;
        private String value;
        private Long firstSeen;
        private Long lastSeen;

        /**
         * Setters may be called in any order and more than once; the last value wins, and unset
         * fields stay null.
         */
        public Builder setLastSeen(Long lastSeen) {
            this.lastSeen = lastSeen;
            return this;
        }

        public Builder setFirstSeen(Long firstSeen) {
            this.firstSeen = firstSeen;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public TimedKeyValue build() {
            return new TimedKeyValue(this);
        }
    }
}
