/*
 * Produces pseudo-random 64-bit values from sixteen static longs used as a circular buffer, with
 * ringIndex marking the current slot. getRing and setRing turn an index into one of those fields.
 * nextValue reads the current slot and the next one, mixes them with shifts and XORs, stores the
 * mix in the next slot, and returns it multiplied by a fixed odd constant. getSeed runs ten steps
 * once under the lock and then keeps returning the low 32 bits of the last value. All state is
 * static, so every caller shares one sequence.
 */
package com.dalsalio.internal.tmxprofilingconnections;

public class RingGenerator {
    public static boolean initialized = false;
    public static long cachedOutput = 16;
    /**
     * Slot of the latest output. nextValue advances it before writing, so the first call writes
     * ring1, and after sixteen calls the index is back at 0.
     */
    public static int ringIndex = 0;
    public static long ring0  = 585191237054345606L;
    public static long ring1  = -9155194458235261067L;
    public static long ring2  = -634838090684665669L;
    public static long ring3  = -1730590702782535718L;
    public static long ring4  = -5573663959452005018L;
    public static long ring5  = 317359591459440367L;
    public static long ring6  = -6631902476974418147L;
    public static long ring7  = -7775276688041962690L;
    public static long ring8  = 6562472457893439437L;
    public static long ring9  = -4681323196912245560L;
    public static long ring10 = -7850888512991761463L;
    public static long ring11 = 5365062563832315195L;
    public static long ring12 = -439698014698137818L;
    public static long ring13 = 4836525355032604516L;
    public static long ring14 = 3066523284653333573L;
    public static long ring15 = 5255554911517395426L;
    // opaque predicate state; never affects the returned values
    public static int opaqueState = (15 * 2) + 7;
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;
    public static int opaqueCheck;
    static {
        // 37 * 38 is even, so with the starting values the remainder is 0 and this block is
        // skipped.
        if (opaqueState * (opaqueState + opaqueOne) % opaqueTwo != 0) {
          opaqueState = getOpaqueFortyOne();
          opaqueCheck = 37;
        }
    }
    public static Object lock = new Object();

    public static int getSeed() {
        // The outer check skips the lock once setup is done. The inner check stops a second thread
        // that was waiting on the lock from running the ten steps again.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i = 0; i < 10; i++) {
                        cachedOutput = nextValue();
                    }
                    initialized = true;
                }
            }
        }
        // The cast keeps the low 32 bits of the tenth value. Later calls return the same int
        // without advancing the ring.
        return (int) cachedOutput;
    }

    public static long nextValue() {
        long tempRingIdx22 = getRing(ringIndex);
        // Masking with 0xf wraps 15 to 0, which keeps the index inside the sixteen cases of
        // getRing and setRing.
        ringIndex = (ringIndex+1) & 0xf;
        long newEntry = getRing(ringIndex);
        newEntry ^= (newEntry << 31);
        // The >> shifts are arithmetic and copy the sign bit into the high bits. The new slot
        // depends on both its own old contents and the previous slot.
        newEntry = newEntry ^ (newEntry >> 11) ^ tempRingIdx22 ^ (tempRingIdx22 >> 30);
        setRing(ringIndex,newEntry);
        // Reads back the value just stored, so the result is the new slot's contents times the
        // constant, with overflow wrapping modulo 2^64.
        long doolallykk = getRing(ringIndex);
        if (opaqueState * (opaqueState + opaqueOne) % opaqueTwo != opaqueCheck) {
          opaqueState = getOpaqueFortyOne();
          opaqueCheck = 5;
        }  
        return doolallykk * 1181783497276652981L;
    }

    public static long getRing(int idx) {
        // An index outside 0 to 15 matches no case and returns 0. setRing likewise leaves every
        // field unchanged for such an index.
        long val = 0;
        switch(idx) {
            case 0:
                val = ring0;
                break;
            case 1:
                val = ring1;
                break;
            case 2:
                val = ring2;
                break;
            case 3:
                val = ring3;
                break;
            case 4:
                val = ring4;
                if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != opaqueCheck) {
                    opaqueState = getOpaqueFortyOne();
                    opaqueCheck = getOpaqueFortyOne();
                }
                break;
            case 5:
                val = ring5;
                break;
            case 6:
                val = ring6;
                break;
            case 7:
                val = ring7;
                break;
            case 8:
                val = ring8;
                break;
            case 9:
                val = ring9;
                break;
            case 10:
                val = ring10;
                break;
            case 11:
                val = ring11;
                break;
            case 12:
                val = ring12;
                break;
            case 13:
                val = ring13;
                break;
            case 14:
                val = ring14;
                break;
            case 15:
                val = ring15;
                break;
        }
        return val;
    }

    public static void setRing(int idx,long newValue) {
        switch(idx) {
            case 0:
                ring0 = newValue;
                break;
            case 1:
                ring1 = newValue;
                break;
            case 2:
                ring2 = newValue;
                break;
            case 3:
                ring3 = newValue;
                break;
            case 4:
                ring4 = newValue;
                break;
            case 5:
                ring5 = newValue;
                break;
            case 6:
                ring6 = newValue;
                // ring6 is already written at this point. Each nested try raises a runtime
                // exception and catches it (a negative array size, then integer division by zero
                // twice), so control always reaches the break with only opaqueState changed.
                try {
                    int[] data = new int[-1];
                } catch (Exception e) {
                    opaqueState = getOpaqueFortyOne();
                    try {
                        int i = (opaqueTwo % 0);
                    } catch (Exception e2) {
                        opaqueState = 35;
                        try {
                            int i = (opaqueTwo % 0);
                        } catch (Exception b) {
                            opaqueState = getOpaqueFortyOne();
                        }
                    }
                }
                break;
            case 7:
                ring7 = newValue;
                break;
            case 8:
                ring8 = newValue;
                break;
            case 9:
                ring9  = newValue;
                break;
            case 10:
                ring10 = newValue;
                break;
            case 11:
                ring11 = newValue;
                break;
            case 12:
                ring12 = newValue;
                break;
            case 13:
                ring13 = newValue;
                break;
            case 14:
                ring14 = newValue;
                break;
            case 15:
                ring15 = newValue;
                break;
        }
    }

    public static int getOpaqueFortyOne() {
        return 41;
    }

}
