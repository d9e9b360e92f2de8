/*
 * Holds one string, with equality and hash code taken from that string, so two instances with the
 * same value, or both null, are equal and hash alike; a null value hashes to 0.
 */
package com.alvotia.core;

public class AppStateChange implements Marker2 {

    private String value;

    public AppStateChange(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        AppStateChange that = (AppStateChange) object;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
