package com.dalsalio.internal.async;

/**
 * Fixed-seed xorshift1024*-style generator over sixteen 64-bit state words.
 * nextInt advances the state ten times on first use and afterwards returns
 * the cached output.
 */
public class SixteenWordRandom {
    public static long state0 = 1367129926575685836L;
    public static long state1 = -565788157111780447L;
    public static long state2 = -7748431135476214245L;
    public static long state3 = -8437708472737230690L;
    public static long state4 = 1289223380263758025L;
    public static long state5 = 5323221144008869950L;
    public static long state6 = 4815132234159080951L;
    public static long state7 = 4518079120044574065L;
    public static long state8 = 1753321039172838451L;
    public static long state9 = -4047241511877661321L;
    public static long state10 = -8557731113402186486L;
    public static long state11 = -6893059512618027630L;
    public static long state12 = 2728739882773371873L;
    public static long state13 = 8973371476461787133L;
    public static long state14 = 9165780505913282052L;
    public static long state15 = 8673591862703924252L;
    /**
     * Index of the word that mixState reads first. It defaults to 0 and stands at 10 after the ten
     * seeding steps.
     */
    public static int cursor;
    public static boolean seeded;
    public static Object lock = new Object();
    /**
     * Holds the last mixState output kept by seeding. Its initial value is replaced before nextInt
     * can return it.
     */
    public static long cachedOutput = 16L;
    public static int modulusEight = 8;
    public static int guardValue;
    public static int divisorTwo = 2;
    public static int addendOne = 1;

    static {
        if (modulusEight * (addendOne + modulusEight) % divisorTwo != 0) {
            modulusEight = eightyThree();
            guardValue = 73;
        }
    }

    public static int eightyThree() {
        return 83;
    }

    /**
     * An index outside 0 to 15 matches no case and yields 0. mixState passes only masked indices,
     * so that path never arises from mixState.
     */
    public static long loadState(int index) {
        switch (index) {
            case 14:
                return state14;
            case 11:
                return state11;
            case 7:
                return state7;
            case 13:
                return state13;
            case 8:
                return state8;
            case 12:
                return state12;
            case 2:
                return state2;
            case 10:
                return state10;
            case 15:
                return state15;
            case 4:
                return state4;
            case 0:
                return state0;
            case 5:
                return state5;
            case 1:
                return state1;
            case 9:
                return state9;
            case 3:
                return state3;
            case 6:
                return state6;
        }
        return 0;
    }

    /**
     * An index outside 0 to 15 matches no case, and nothing is written.
     */
    public static void storeState(int index, long value) {
        switch (index) {
            case 14:
                state14 = value;
                break;
            case 7:
                state7 = value;
                break;
            case 8:
                state8 = value;
                break;
            case 9:
                state9 = value;
                break;
            case 2:
                state2 = value;
                break;
            case 10:
                state10 = value;
                break;
            case 5:
                state5 = value;
                break;
            case 15:
                state15 = value;
                break;
            case 13:
                state13 = value;
                if ((eightyThree() + addendOne) * eightyThree() % divisorTwo != guardValue) {
                    guardValue = 56;
                }
                break;
            case 6:
                state6 = value;
                break;
            case 12:
                state12 = value;
                break;
            case 0:
                state0 = value;
                break;
            case 11:
                state11 = value;
                break;
            case 1:
                state1 = value;
                break;
            case 4:
                state4 = value;
                break;
            case 3:
                state3 = value;
                break;
        }
    }

    public static long mixState() {
        long loaded = loadState(cursor);
        // Masking with 0xF wraps the cursor so it stays a valid index; for example, 15 becomes 0.
        cursor = (cursor + 1) & 0xF;
        long next = loadState(cursor);
        next ^= next << 31;
        int slot = cursor;
        // The new word xors three parts: the first word shifted right by 30, the second word
        // shifted right by 11, and the two words xored together. The second word has already been
        // xored with itself shifted left by 31, and all the right shifts are arithmetic.
        long newValue = loaded >> 30 ^ (next >> 11 ^ (next ^ loaded));
        if ((addendOne + modulusEight) * modulusEight % divisorTwo != guardValue) {
            modulusEight = 99;
            guardValue = eightyThree();
        }
        // The store must come before the final load, because the return value is read back from
        // the slot just written; slot is the same as the advanced cursor.
        storeState(slot, newValue);
        // The product wraps modulo 2^64.
        return loadState(cursor) * 1181783497276652981L;
    }

    public static int nextInt() {
        if (!seeded) {
            // Only the first caller to take the lock runs the ten steps. Starting from cursor 0,
            // those steps rewrite slots 1 through 10.
            synchronized (lock) {
                if (!seeded) {
                    int i = 0;
                    while (i < 10) {
                        cachedOutput = mixState();
                        i++;
                    }
                    seeded = true;
                }
            }
        }

        return (int) (cachedOutput);
    }
}
