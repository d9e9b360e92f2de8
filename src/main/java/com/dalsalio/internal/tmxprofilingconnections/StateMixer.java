/*
 * Holds two static longs as generator state. nextValue returns their sum from before the step,
 * then XORs the words together and refreshes both using rotateLeft and a left shift by 14, so each
 * new word depends on both old ones. nextSeed runs ten steps once under the lock and then keeps
 * returning the low 32 bits of the last result.
 */
package com.dalsalio.internal.tmxprofilingconnections;

public class StateMixer {
    public static long stateLo = -827330550901494507L;

    public static long stateHi = 1852573064636885353L;

    public static long cachedSeed = 0x2;
    
    public static boolean seeded = false;
    
    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;
    public static int opaqueState = 77;
    public static int opaqueCheck;
    
    public static Object lock = new Object();

    static {
        if ((opaqueOne + opaqueState) * opaqueState % opaqueTwo != opaqueCheck) {
            opaqueState = getOpaqueSeventeen();
            opaqueCheck = 9;
        }
    }
    
    public static int getOpaqueSeventeen() {
        return 17;
    }
    
    public static long nextValue() {
        if ((opaqueState * (opaqueOne + opaqueState)) % opaqueTwo != opaqueCheck) {
            opaqueState = 14;
            opaqueCheck = 57;
        }   
        long l0 = stateLo;
        long l1 = stateHi;
        // Taken before the update, so the first call returns the two starting words added
        // together, with overflow wrapping.
        long result = l0 + l1;
        l1 ^= l0;
        // << binds tighter than ^, so this is rotated l0, XOR l1, XOR (l1 shifted left by 14).
        long l0mod = rotateLeft(l0,55) ^ l1 ^ l1 << 14;
        stateLo = l0mod;
        stateHi = rotateLeft(l1,36);
        return result;
    }

    public static long rotateLeft(final long value, final int shift) {
        long result = (value << shift);
        if (opaqueState * (opaqueState + opaqueOne) % opaqueTwo != 0) {
            opaqueState = 19;
            opaqueOne = 9;
        }   
        // Called here with 55 and 36. Java takes shift counts modulo 64, so the left and right
        // parts split the 64 bits as intended only when shift lies between 1 and 63.
        result |= (value >> (64 - shift));
        return result;
    }

    public static int nextSeed() {
        // The outer test avoids the lock after seeding. The inner test keeps a thread that waited
        // on the lock from running the ten steps a second time.
        if (seeded != true) 
        {
            synchronized (lock) 
            {
                if (seeded != true) 
                {
                    for(long i=0;i<10;i++) 
                    {
                        cachedSeed = nextValue();
                    }
                    seeded = true;
                }
            }
        }
        return (int) cachedSeed;
    }
}
