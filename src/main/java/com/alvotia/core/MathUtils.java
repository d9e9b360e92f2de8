/*
 * Static numeric helpers for clamping to a range, three-way comparison of ints and longs, and a
 * linear scale plus offset.
 */
package com.alvotia.core;

public final class MathUtils {
    private MathUtils() {
    }

    public static double clamp(double current, double min, double max) {
        // If min exceeds max, min wins; for example, clamp(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, current));
    }

    public static int compare(int left, int right) {
        return left < right ? -1 : left == right ? 0 : 1;
    }

    public static int clamp(int current, int min, int max) {
        return Math.max(min, Math.min(max, current));
    }

    public static int compare(long left, long right) {
        return left < right ? -1 : left == right ? 0 : 1;
    }

    /**
     * Multiplies before adding, so scaleAndOffset(2, 1, 3) gives 1 + 2 * 3 = 7.
     */
    public static double scaleAndOffset(double current, double offset, double multiplier) {
        return offset + (current * multiplier);
    }
}
