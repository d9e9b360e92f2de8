/*
 * Holds three shared Strategy instances and selectStrategy picks one of them from a bit mask:
 * maskedInstance for zero or bits in 0x780, highInstance for bits in 0xF800, and plainInstance
 * otherwise. Subclasses supply scale, encodeValue, nextCount and accepts. The static counters
 * stateValue and stateIndex are checked by parity tests during initialization and selection.
 */
package com.dalsalio.internal.charstream;

public abstract class Strategy {
    public static int modulus = 2;
    public static int reservedState;
    public static final Strategy plainInstance;
    public static int stateValue;
    public static int stateIndex;
    public static final Strategy maskedInstance;
    public static final Strategy highInstance;

    static {
        stateValue = 49;
        stateIndex = 1;
        plainInstance = new CharCodeTransform();
        Strategy masked = new CharRangeTransform();
        int value = stateValue;
        // Integrity counters, updated as a side effect of normal use
        if (value * (stateIndex + value) % modulus != 0) {
            stateValue = getStateSeed();
            stateIndex = 14;
        }
        maskedInstance = masked;
        highInstance = new CodeUnitRemapper();
    }

    public static int getStateSeed() {
        return 61;
    }

    public abstract int scale(int v);

    public abstract int encodeValue(int c);

    public abstract int nextCount();

    public abstract boolean accepts(int c);

    public static Strategy selectStrategy(int topMask) {
        if (topMask == 0) {
            return maskedInstance;
        }
        // 63488 is 0xF800, covering bits 11-15, and it is tested before 1920. A mask with bits in
        // both groups, such as 0x0880, therefore returns highInstance.
        if ((topMask & 63488) != 0) {
            int seed = getStateSeed();
            // With seed 61 and an odd stateIndex the product is even and nothing changes; an even
            // stateIndex makes it odd, which sets stateIndex to 6.
            if (seed * (stateIndex + seed) % modulus != 0) {
                stateIndex = 6;
            }
            return highInstance;
        }
        // 1920 is 0x780, covering bits 7-10, so a mask of 0x100 returns maskedInstance. Masks that
        // use only bits 0-6 or bits 16 and above fall through to plainInstance.
        if ((topMask & 1920) != 0) {
            return maskedInstance;
        }
        Strategy result = plainInstance;
        int value = stateValue;
        if ((stateIndex + value) * value % modulus != zero()) {
            stateValue = 92;
            stateIndex = 18;
        }
        return result;
    }

    public static int zero() {
        return 0;
    }
}
