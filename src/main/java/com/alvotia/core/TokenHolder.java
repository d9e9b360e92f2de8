package com.alvotia.core;

import androidx.annotation.NonNull;

public class TokenHolder implements Marker2 {

    private StateFlags key;

    public StateFlags getKey() {
        return key;
    }

    public TokenHolder(StateFlags key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenHolder that = (TokenHolder) o;

        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
