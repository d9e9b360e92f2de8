/*
 * Converts byte arrays to hexadecimal text and back, using a digit table, HEX_DIGITS, that is
 * built once in the static initializer from StringDecoder output. encodeHex writes two table
 * characters per byte, high nibble first. decodeHex reads character pairs, maps each character
 * through a reflectively resolved static method that takes one char, and packs each pair into a
 * byte. Around this work the class keeps shared static counters stateA and stateB, checks them
 * with the test (one + x) * x % modulus, and reloads them from reflectively invoked no-argument
 * methods when the test disagrees. A throwable in the initializer leaves through sneakyThrow and
 * makes class initialization fail.
 */
package com.dalsalio.internal.charstream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HexCodec {
    public static int one;
    public static int modulus;
    public static int stateA;
    public static int stateB;

    /**
     * Must hold at least 16 characters, because encodeHex indexes it with nibble values 0 to 15.
     */
    private static final char[] HEX_DIGITS;

    static {
        try {
            stateA = 61;
            one = 1;
            modulus = 2;
            // c and digitsKey are drawn here, before any reflective call, and are kept as the two
            // keys for decoding HEX_DIGITS at the end of the block.
            char c = (char) (SplitMixGenerator.nextInt() ^ 0xd20ec603);
            int digitsKey = SplitMixGenerator.nextInt();
            int value = stateA;
            // With stateA at 61 this is 62*61=3782, and 3782%2=0; the reflective result below is
            // compared against this value.
            int expected = (one + value) * value % modulus;
            // Reflective call resolved from encoded names
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41d3),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f3b), (char) (SeedGenerator.getSeed() ^ 0x70d65f14)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f43), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf94)));
            Object[] args = new Object[0];
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Only a mismatch sets stateA to 21 and loads stateB from a second reflective call;
            // otherwise stateB keeps its default of 0.
            if (expected != ((Integer) result).intValue()) {
                stateA = 21;
                Method method1 = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf35),
                        (char) (LongStateTable.nextInt() ^ 0x23ff41f4),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4102)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafaa),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f3c),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4101)));
                Object[] args1 = new Object[0];
                Object result1;
                try {
                    result1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateB = (Integer) result1;
            }
            // Assigned last, so a throwable from any reflective call above leaves HEX_DIGITS unset
            // and the class unusable.
            HEX_DIGITS = StringDecoder.decodeWithTwoKeys("", c,
                    (char) (digitsKey ^ 0xd20ec6e0)).toCharArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Null input throws NullPointerException at input.length, and an empty array returns an empty
     * string.
     */
    public static String encodeHex(byte[] input) throws Throwable {
        // The capacity is exact because each byte yields two characters.
        StringBuilder builder = new StringBuilder(2 * input.length);

        for (byte value : input) {
            int current = stateA;
            // With stateA at 61 the left side is 0, so this branch runs only while stateB is
            // nonzero. When it runs, it sets stateA to 63 and reloads stateB reflectively, and it
            // repeats for each such byte.
            if ((one + current) * current % modulus != stateB) {
                stateA = 63;
                Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafa6),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f1d)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec680),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb)));
                Object[] args = new Object[0];
                Object result;
                try {
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateB = (Integer) result;
            }
            char[] digits = HEX_DIGITS;
            // value is a signed byte, so >> copies the sign bit, and the mask keeps only the four
            // nibble bits. For example, byte -1 gives (-1 >> 4) & 0xf = 15 and -1 & 0xf = 15,
            // which appends digits[15] twice.
            builder.append(digits[(value >> 4) & 0xf]);
            builder.append(digits[value & 0xf]);
        }

        return builder.toString();
    }

    /**
     * Null input throws NullPointerException, and an odd length makes charAt(i + 1) throw
     * StringIndexOutOfBoundsException on the last character.
     */
    public static byte[] decodeHex(String input) throws Throwable {
        // Odd lengths round down here: 5 characters give 2 bytes, but the loop still reaches index
        // 4 before failing.
        byte[] output = new byte[input.length() / 2];
        for (int i = 0; i < input.length(); i += 2) {
            char high = input.charAt(i);
            // getDeclaredMethod also finds non-public methods but not inherited ones. The resolved
            // method takes one char, and its Integer result is used as the high nibble value.
            Method highMethod = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6f5),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafdb),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ec)))
                    .getDeclaredMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafb8), (char) (SeedGenerator.getSeed() ^ 0x70d65f1a),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4105)), char.class);
            Object[] highArgs = {high};
            Object highResult;
            try {
                highResult = highMethod.invoke(null, highArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int hb = (Integer) highResult;
            char low = input.charAt(i + 1);
            // The low character goes through a second, separately resolved method that also takes
            // one char.
            Method lowMethod = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fb5),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e0)))
                    .getDeclaredMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff412b),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ed)), char.class);
            Object[] lowArgs = {low};
            Object lowResult;
            try {
                lowResult = lowMethod.invoke(null, lowArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int lb = (Integer) lowResult;
            // hb * 16 + lb is narrowed to its low 8 bits, so 15*16+15=255 is stored as -1.
            output[i / 2] = (byte) ((hb * 16) + lb);
            int current = stateA;
            // For each decoded byte where this test disagrees with stateB, stateA is reseeded from
            // a reflective call and stateB is set to 82.
            if ((one + current) * current % modulus != stateB) {
                Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6d7),
                        (char) (LongStateTable.nextInt() ^ 0x23ff417b),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf95)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff41f3),
                        (char) (LongStateTable.nextInt() ^ 0x23ff41ca),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4102)));
                Object[] args = new Object[0];
                Object result;
                try {
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int seed = (Integer) result;
                stateA = seed;
                stateB = 82;
                // This product of the new seed is reduced below by a divisor obtained
                // reflectively; a divisor of 0 makes % throw ArithmeticException out of decodeHex.
                int product = (one + seed) * seed;
                Method divisorMethod = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff4123),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4102)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf8d),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4103)));
                Object[] divisorArgs = new Object[0];
                Object divisor;
                try {
                    divisor = divisorMethod.invoke(null, divisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // On a mismatch with 82, stateA is reloaded reflectively and stateB becomes 84.
                if (product % ((Integer) divisor).intValue() != stateB) {
                    Method resetMethod = Class.forName(StringDecoder.decodeWithThreeKeys("",
                            (char) (XorShiftRandom.nextInt() ^ 0x1dfaafaf),
                            (char) (XorShiftRandom.nextInt() ^ 0x1dfaafa1),
                            (char) (SeedGenerator.getSeed() ^ 0x70d65f14)))
                            .getMethod(StringDecoder.decodeWithTwoKeys("",
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6c5),
                            (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)));
                    Object[] resetArgs = new Object[0];
                    Object resetResult;
                    try {
                        resetResult = resetMethod.invoke(null, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateA = (Integer) resetResult;
                    stateB = 84;
                }
            }
        }
        return output;
    }

    /**
     * Maps '0'-'9' to 0-9, and 'A'-'F' and 'a'-'f' to 10-15, by taking the offset from the start
     * of each range. For example, 'c' (99) gives 99-97+10=12, and any other char returns -1.
     */
    private static int hexDigitValue(char c) {
        if (0x30 <= c && c <= 0x39) {
            return c - 0x30;
        } else if (0x41 <= c && c <= 0x46) {
            return c - 0x41 + 10;
        } else if (97 <= c && c <= 102) {
            int a = c - 97 + 10;
            int current = stateA;
            int currentOne = one;
            int currentModulus = modulus;
            // Only the lowercase branch touches the shared state, and whichever inner branch runs,
            // stateA ends as 67 and stateB as 2.
            if ((current + currentOne) * current % currentModulus != stateB) {
                if (current * (currentOne + current) % currentModulus != 0) {
                    stateA = 16;
                    stateB = 98;
                }
                stateA = 67;
                stateB = 2;
            }
            return a;
        } else {
            return -1;
        }
    }

    public static int getResetSeed() {
        return 71;
    }

    public static int getZero() {
        return 0;
    }

    public static int getTwo() {
        return 2;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
