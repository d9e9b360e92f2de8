/*
 * Works on the window [0x800, 0x10000), 0xF800 values wide: accepts tests membership, scale wraps
 * any int into it, and encodeValue shifts it so the window starts at zero.
 */
package com.dalsalio.internal.charstream;

public final class CodeUnitRemapper extends Strategy {
    private static final int HIGH_MASK = 0xF800;
    private static final int BASE = 0x800;
    private static final int LIMIT = 0x10000;

    @Override
    public int encodeValue(int value) {

        return value - BASE;
    }

    @Override
    public boolean accepts(int value) {

        if (value < BASE) {
            return false;
        }
        return value < LIMIT;
    }

    @Override
    public int scale(int value) {

        /* Wraps the value into [BASE, LIMIT). */
        return floorMod(value, HIGH_MASK) + BASE;
    }

    @Override
    public int nextCount() {

        return HIGH_MASK;
    }

    private static int floorMod(final int a, final int b) {

        final int m = a % b;
        if (m < 0) {
            return m + b;
        } else {
            return m;
        }
    }
}
