package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Two int codes, such as a detected activity type and its confidence.
 */
public class CodePair {
    private final int primaryCode;
    private final int secondaryCode;

    public CodePair(int primaryCode, int secondaryCode) {
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }

    public int getPrimaryCode() {
        return primaryCode;
    }

    public int getSecondaryCode() {
        return secondaryCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CodePair other = (CodePair) o;
        return primaryCode == other.primaryCode && secondaryCode == other.secondaryCode;
    }

    @Override
    public int hashCode() {
        return 31 * primaryCode + secondaryCode;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
