/*
 * Wraps a single string value, which may be null, with equality and hashing defined by that value
 * alone.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Token implements Marker2 {
    private String value;

    public Token(String value) {
        this.value = value;
    }

    public Token() {
    }

    /**
     * Matches only an object of exactly this class with an equal value, so subclasses never match.
     * Two null values count as equal.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Token token = (Token) obj;
        String str = this.value;
        String str2 = token.value;
        return str != null ? str.equals(str2) : str2 == null;
    }

    /**
     * A null value hashes to 0, otherwise to the string's own hash, consistent with equals.
     */
    @Override // java.lang.Object
    public int hashCode() {
        String str = this.value;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Gives Object's default form, not the wrapped value.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
