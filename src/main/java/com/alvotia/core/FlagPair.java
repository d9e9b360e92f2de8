/*
 * Pairs two booleans with value equality; it has no setters, so a pair keeps the values given to
 * its constructor.
 */
package com.alvotia.core;

public class FlagPair {
    private boolean primary;
    private boolean secondary;

    public FlagPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public boolean getSecondary() {
        return this.secondary;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FlagPair other = (FlagPair) object;
        if (this.primary != other.primary) {
            return false;
        }
        return this.secondary == other.secondary;
    }

    /**
     * Primary contributes 31 and secondary 1, giving 0, 1, 31 or 32 for the four combinations, so
     * unequal pairs never share a hash.
     */
    @Override
    public int hashCode() {
        return ((this.primary ? 1 : 0) * 31) + (this.secondary ? 1 : 0);
    }

    public boolean getPrimary() {
        return this.primary;
    }
}
