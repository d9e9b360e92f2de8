package com.alvotia.core;

import androidx.annotation.NonNull;

public class Pair4 implements Marker2 {

    private StatusFlag first;
    private FlagPair second;

    public Pair4(StatusFlag first, FlagPair second) {
        this.first = first;
        this.second = second;
    }

    public StatusFlag getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pair4 pair4 = (Pair4) o;

        if (first != null ? !first.equals(pair4.first) : pair4.first != null) return false;
        return second != null ? second.equals(pair4.second) : pair4.second == null;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    public FlagPair getSecond() {
        return second;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
