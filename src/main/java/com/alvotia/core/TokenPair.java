package com.alvotia.core;

import androidx.annotation.NonNull;

public class TokenPair implements Marker2 {

    private String token;
    private CacheConfig key;

    public TokenPair(String token, CacheConfig key) {
        this.token = token;
        this.key = key;
    }

    public String getToken() {
        return token;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenPair c = (TokenPair) o;

        if (token != null ? !token.equals(c.token) : c.token != null) return false;
        return key != null ? key.equals(c.key) : c.key == null;

    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    public CacheConfig getKey() {
        return key;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
