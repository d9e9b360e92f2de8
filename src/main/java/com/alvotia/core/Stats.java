/*
 * Immutable holder for four ints, built with StatsBuilder and compared by value. fromSnapshot
 * fills them from a CellTower in this order: cid, area code, mcc, mnc.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Stats {
    private final int first;
    private final int second;
    private final int third;
    private final int fourth;

    private Stats(StatsBuilder builder) {
        first = builder.first;
        second = builder.second;
        third = builder.third;
        fourth = builder.fourth;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public int getFourth() {
        return fourth;
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal to a Stats.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Stats that = (Stats) o;

        if (first != that.first) return false;
        if (second != that.second) return false;
        if (third != that.third) return false;

        return fourth == that.fourth;
    }

    /**
     * Example: first=1 and the rest 0 gives ((1*31+0)*31+0)*31+0 = 29791, so objects that are
     * equal always share a hash.
     */
    @Override
    public int hashCode() {
        int result = first;
        result = 31 * result + second;
        result = 31 * result + third;
        result = 31 * result + fourth;
        return result;
    }

    /**
     * Delegates to Object, so the output shows the class name and hash code, not the four values.
     */
    @Override
    public @NonNull String toString() {
        return super.toString();
    }

    public static Stats fromSnapshot(CellTower snapshot) {
        return new Stats.StatsBuilder()
                .setFirst(snapshot.getCid())
                .setSecond(snapshot.getAreaCode())
                .setThird(snapshot.getMcc())
                .setFourth(snapshot.getMnc())
                .build();
    }

    /**
     * Fields left unset stay 0 in the built Stats.
     */
    public static class StatsBuilder {
        private int first;
        private int second;
        private int third;
        private int fourth;

        public StatsBuilder() {
        }

        public StatsBuilder setFirst(int first) {
            this.first = first;
            return this;
        }

        public StatsBuilder setSecond(int second) {
            this.second = second;
            return this;
        }

        public StatsBuilder setThird(int third) {
            this.third = third;
            return this;
        }

        public StatsBuilder setFourth(int fourth) {
            this.fourth = fourth;
            return this;
        }

        public Stats build() {
            return new Stats(this);
        }
    }
}
