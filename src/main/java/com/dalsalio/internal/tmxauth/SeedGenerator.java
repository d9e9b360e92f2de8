/*
 * Produces a process-wide int seed from a static 64-bit counter, state, by adding a fixed
 * increment and mixing the result SplitMix64-style. getSeed runs ten steps once under a lock, then
 * keeps returning the low 32 bits of the last output. nextState and the fields are public static,
 * so every caller shares and advances one state.
 */
package com.dalsalio.internal.tmxauth;

public class SeedGenerator {
    public static int checkModulus = 2;
    public static int checkAddend = 1;
    public static int checkBase = 29;
    public static int checkExpected;

    static {
        // With the initial values, (29+1)*29 = 870 and 870 % 2 = 0, which equals checkExpected's
        // default of 0, so the branch is skipped.
        if ((((checkBase+checkAddend)*checkBase)%checkModulus) != checkExpected) {
            checkBase = getCheckKey();
            checkExpected = getCheckKey();
        }
    }

    public static boolean seeded = false;
    public static long seedValue = 1;
    public static Object lock = new Object();

    public static long state = -8868943193660108764L;


    public static long nextState() {
        state  += -7046029254386353131L;

        // getCheckKey returns 95, so (95+1)*95 = 9120 and 9120 % 2 = 0; while checkExpected is 0
        // the assignment is skipped.
        if ((((getCheckKey()+checkAddend)*getCheckKey())%checkModulus) != checkExpected) checkExpected = 69;


        // SplitMix64-style mixing of the new state
        long next = state;
        next = (next ^ (next >> 30)) * -4658895280553007687L;
        next = (next ^ (next >> 27)) * -7723592293110705685L;
        next = next ^ (next >> 31);
        return next;
    }


    public static int getSeed() {
        if (!seeded) {
            // grab the lock during seeding
            synchronized (lock){
                // we need to check if it's been seeded again with the lock held.
                if (!seeded) {
                    // Ten steps are taken and only the last output is kept; the cast below keeps
                    // its low 32 bits.
                    for (long i = 0; i < 10; i++) {
                        seedValue = nextState();
                    }

                    seeded = true;
                }
            }
        }
        return (int)seedValue;
    }

    public static int getCheckKey(){
        return 95;
    }


}
