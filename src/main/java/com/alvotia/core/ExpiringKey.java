/*
 * Immutable pairing of a key string with an expiry time; two instances are equal only when both
 * the key and the expiry match.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ExpiringKey {
    private final String key;
    private final long expiresAt;

    public ExpiringKey(String key, long expiresAt) {
        this.key = key;
        this.expiresAt = expiresAt;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExpiringKey that = (ExpiringKey) o;

        if (expiresAt != that.expiresAt) return false;
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // Folds the 64-bit expiry into 32 bits. For 4294967301 (2^32 + 5), the shifted high half
        // is 1, XOR with 5 gives low bits 4, and the cast keeps 4.
        result = 31 * result + (int) (expiresAt ^ (expiresAt >>> 32));
        return result;
    }

    public long getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
