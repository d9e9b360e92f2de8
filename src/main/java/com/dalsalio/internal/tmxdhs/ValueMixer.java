/*
 * Mixes an int with a long key using shifts, XORs and multiplies, and hands several steps to
 * static methods found by reflection from decoded class and method names. Four public static
 * fields (counter, target, divisor, step) feed arithmetic tests that decide whether extra
 * reflective calls run, and those calls overwrite the same fields. With step 1 and divisor 2 the
 * tested product of two consecutive ints is even, so the "!= 0" tests fail, and the "!= target"
 * tests fail while target is 0. Reflective calls use a null receiver, so each looked-up method
 * must be static. Their InvocationTargetException is unwrapped so that the callee's own exception
 * reaches the caller. Java evaluates arguments left to right, so the order of the generator calls
 * follows the order of the expressions.
 */
package com.dalsalio.internal.tmxdhs;

import com.dalsalio.internal.charstream.LongStateTable;
import com.dalsalio.internal.charstream.SeedGenerator;
import com.dalsalio.internal.charstream.SplitMixGenerator;
import com.dalsalio.internal.charstream.StringDecoder;
import com.dalsalio.internal.charstream.XorShiftRandom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static, so all callers share the four fields. The fields are read and written
 * without synchronization, so concurrent calls can interleave their updates.
 */
public class ValueMixer {

    // State for the opaque predicates guarding the mixing steps
    public static int counter = 68;
    /**
     * Has no initializer, so it starts at 0, and the "!= target" tests compare against 0 until a
     * branch assigns it.
     */
    public static int target;
    /**
     * Together with step 1, this makes (n + step) * n % divisor zero for any int n, because n(n+1)
     * is even and int overflow keeps its parity.
     */
    public static int divisor = 2;
    public static int step = 1;

    /**
     * Returns (initial << 7) ^ 0xf357a541; the branches only touch the shared fields and never
     * alter the result. For example, initial 1 gives 128, and 0x80 ^ 0xf357a541 = 0xf357a5c1. The
     * throws Throwable clause lets a callee's exception pass straight through.
     */
    public static int scramble(int initial) throws Throwable {
        // The shift discards the top seven bits of initial and zeroes the low seven.
        int result = initial << 7;
        // The fields are copied first, so both tests below use values from before the first branch
        // can reassign counter.
        int currentCounter = counter;
        int currentStep = step;
        int currentDivisor = divisor;
        if ((currentCounter + currentStep) * currentCounter % currentDivisor != 0) {
            counter = 56;
            target = 66;
        }
        if (currentCounter * (currentStep + currentCounter) % currentDivisor != 0) {
            Method method = Class.forName(StringDecoder.decodeA("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf01),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec636),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97)))
                    .getMethod(StringDecoder.decodeB("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41f3),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4102)));
            Object[] args = new Object[0];
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the invoked method's own exception rather than
                // the reflection wrapper; the same pattern recurs at every invoke below.
                throw e.getCause();
            }
            // The cast needs the invoked method to return int or Integer, otherwise a
            // ClassCastException is thrown; this holds for every (Integer) cast below.
            counter = (Integer) value;
            target = 62;
        }
        return result ^ 0xf357a541;
    }

    /**
     * Passes base ^ (156 << (key & 0xf)) to a reflectively found one-int static method and returns
     * that method's result; the guarded branches only refresh counter and target. Any throwable
     * goes through rethrow unchanged, so checked exceptions escape even though there is no throws
     * clause.
     */
    public static int mixWithLong(int base, long key) {
        try {
            // Keeps the low four bits of key, 0..15, so the largest value, 156 << 15 = 5111808,
            // still fits in an int.
            byte shift = (byte) (int) (key & 0xfL);
            int currentCounter = counter;
            if ((step + currentCounter) * currentCounter % divisor != target) {
                Method method = Class.forName(StringDecoder.decodeB("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f26),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)))
                        .getMethod(StringDecoder.decodeA("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e2),
                        (char) (0x70d65f26 ^ SeedGenerator.getSeed()),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)));
                Object[] args = new Object[0];
                Object value;
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                counter = (Integer) value;
                Method targetMethod = Class.forName(StringDecoder.decodeB("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf3a),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4106)))
                        .getMethod(StringDecoder.decodeB("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf01),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4108)));
                Object[] targetArgs = new Object[0];
                Object targetValue;
                try {
                    targetValue = targetMethod.invoke(null, targetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                target = (Integer) targetValue;
            }
            // For example, key 3 gives shift 3 and hexStep 1248; with base 0 the argument passed
            // on is 1248.
            int hexStep = 156 << shift;
            int counterAfter = counter;
            // Reads counter again because the branch above may have replaced it; if the test still
            // fails, counter and target are forced to fixed values.
            if ((step + counterAfter) * counterAfter % divisor != target) {
                counter = 75;
                target = 32;
            }
            int hexMix = base ^ hexStep;
            Method method = Class.forName(StringDecoder.decodeB("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ca),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4100)))
                    .getMethod(StringDecoder.decodeB("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65ff4),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf96)),
                    int.class);
            Object[] args = {hexMix};
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (Integer) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * XORs together three parts: x shifted and masked, a spread built from key's low byte and
     * passed through a reflective int method, and a parsed offset shifted by key's low four bits.
     * A final reflective int method transforms that value, and its result is returned. The
     * branches at the step and target tests can replace step, counter and target, and step feeds
     * the sum used in the later test.
     */
    public static int hashValue(int x, long key) {
        try {
            // Shift binds tighter than XOR, so this is ((x ^ 0x1e6af4a) << 7) ^ 0x41. The shift
            // zeroes the low seven bits, so they always end up equal to 0x41; for example, x =
            // 0x1e6af4a gives exactly 0x41.
            int shifted = (x ^ 0x1e6af4a) << 7 ^ 0x41;
            // key & 0xff keeps only the low byte, 0..255, before it is XORed with a parsed hex
            // constant.
            int keyMix = (int) (key & 0xffL) ^ Integer.parseInt(StringDecoder.decodeA("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaff6),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4117),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ed)), 16);
            int currentCounter = counter;
            if (currentCounter * (step + currentCounter) % divisor != 0) {
                counter = 17;
                Method method = Class.forName(StringDecoder.decodeB("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafeb),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f15)))
                        .getMethod(StringDecoder.decodeA("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff410d),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f93),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97)));
                Object[] args = new Object[0];
                Object value;
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                step = (Integer) value;
            }
            // (keyMix << 2) + keyMix is 5 * keyMix. The shift distance is a parsed value minus
            // 650, of which Java uses only the low five bits, and all the arithmetic wraps on
            // overflow.
            int spread = keyMix + ((keyMix << Integer.parseInt(StringDecoder.decodeA("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fee),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4167),
                    (char) (0x70d65f15 ^ SeedGenerator.getSeed())), 16) - 650) + keyMix) * ((keyMix << 2) + keyMix);
            Class<?> spreadClass = Class.forName(StringDecoder.decodeB("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff4143),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f11)));
            String spreadMethodName = StringDecoder.decodeB("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff413a),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f17));
            Class[] parameterTypes = new Class[1];
            // int.class is kept in intType and reused as the parameter type of the final lookup.
            Class intType = parameterTypes[0] = int.class;
            Method spreadMethod = spreadClass.getMethod(spreadMethodName, parameterTypes);
            Object[] spreadArgs = {spread};
            Object spreadValue;
            try {
                spreadValue = spreadMethod.invoke(null, spreadArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int mixed = shifted ^ ((Integer) spreadValue).intValue();
            byte shift = (byte) (int) (key & 0xfL);
            // Decoder arguments are taken before the following calls
            char firstChar = (char) (LongStateTable.nextInt() ^ 0x23ff4132);
            char secondChar = (char) (SeedGenerator.getSeed() ^ 0x70d65f68);
            // Drawing these three values here, ahead of the lookups below, fixes their place in
            // the sequence of generator calls. They are only used at the final XOR, and moving
            // them down there would change that sequence.
            int splitMixValue = SplitMixGenerator.nextInt();
            Method firstMethod = Class.forName(StringDecoder.decodeA("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f6d),
                    (char) (LongStateTable.nextInt() ^ 0x23ff41c0),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)))
                    .getMethod(StringDecoder.decodeB("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec69d),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4106)));
            Object[] firstArgs = new Object[0];
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The sum depends on step, which the branch above may have replaced with a reflective
            // result.
            int sum = ((Integer) firstValue).intValue() + step;
            Method secondMethod = Class.forName(StringDecoder.decodeA("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fcd),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec699),
                    (char) (0x70d65f17 ^ SeedGenerator.getSeed())))
                    .getMethod(StringDecoder.decodeA("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff412a),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f23),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4102)));
            Object[] secondArgs = new Object[0];
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Unlike the other tests, both operands here come from reflective calls, so whether
            // this branch runs depends on what those methods return.
            if (sum * ((Integer) secondValue).intValue() % divisor != target) {
                counter = 86;
                Method targetMethod = Class.forName(StringDecoder.decodeA("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f7f),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4147),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)))
                        .getMethod(StringDecoder.decodeB("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6cc),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f12)));
                Object[] targetArgs = new Object[0];
                Object targetValue;
                try {
                    targetValue = targetMethod.invoke(null, targetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                target = (Integer) targetValue;
            }
            // By precedence this is mixed ^ ((parsed + 20) << shift): the addition runs first,
            // then the shift by key's low four bits, then the XOR.
            int shiftedMix = mixed ^ Integer.parseInt(StringDecoder.decodeA("", firstChar, secondChar,
                    (char) (splitMixValue ^ 0xd20ec6ee)), 16) + 20 << shift;
            Method finalMethod = Class.forName(StringDecoder.decodeB("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec632),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf90)))
                    .getMethod(StringDecoder.decodeB("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf18),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)), intType);
            Object[] finalArgs = {shiftedMix};
            Object finalValue;
            try {
                finalValue = finalMethod.invoke(null, finalArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (Integer) finalValue;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns initial XORed with the output of a reflective int method applied to a polynomial of
     * secret's low byte. The branch that follows only refreshes counter and target and leaves
     * result unchanged.
     */
    public static int combine(int initial, long secret) {
        try {
            // one always lies in 0x8fc00..0x8fcff, because the low byte of secret flips only the
            // bottom eight bits of 0x8fc77. For example, secret 0x77 gives one = 0x8fc00.
            int one = (int) (secret & 0xffL) ^ 0x8fc77;
            // Masking to four bits and adding one keeps radix in 1..16.
            int radix = (Integer.parseInt(StringDecoder.decodeA("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41d1),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec61a),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f17)), 16) & 0xf) + 1;
            // The arithmetic right shift by 18 keeps the sign of the parsed value.
            int count = Integer.parseInt(StringDecoder.decodeA("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f1e),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafde),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f10)), radix) >> 18;
            int four = one << 2;
            Method method = Class.forName(StringDecoder.decodeB("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff4190),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1)))
                    .getMethod(StringDecoder.decodeB("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf44),
                    (char) (0xd20ec6e1 ^ SplitMixGenerator.nextInt())), int.class);
            // The argument is one² + one + 4·count·one² + 4·one·(one << count) in wrapping int
            // arithmetic. Because one exceeds 2^19, one² already overflows, and the shift by count
            // uses only its low five bits.
            Object[] args = {one * one + one + count * one * four + four * (one << count)};
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // result is fixed here; nothing later in the method changes it.
            int result = initial ^ ((Integer) value).intValue();
            int currentCounter = counter;
            if ((step + currentCounter) * currentCounter % divisor != target) {
                Method stepMethod = Class.forName(StringDecoder.decodeB("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf53),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb)))
                        .getMethod(StringDecoder.decodeB("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf06),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e9)));
                Object[] stepArgs = new Object[0];
                Object stepValue;
                try {
                    stepValue = stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The inner test combines the reflectively obtained value with the earlier copy
                // currentCounter, not with the counter field.
                if (currentCounter * (((Integer) stepValue).intValue() + currentCounter) % divisor != 0) {
                    Method counterMethod = Class.forName(StringDecoder.decodeB("",
                            (char) (LongStateTable.nextInt() ^ 0x23ff414f),
                            (char) (LongStateTable.nextInt() ^ 0x23ff4106)))
                            .getMethod(StringDecoder.decodeB("",
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6c8),
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)));
                    Object[] counterArgs = new Object[0];
                    Object counterValue;
                    try {
                        counterValue = counterMethod.invoke(null, counterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    counter = (Integer) counterValue;
                    Method targetMethod = Class.forName(StringDecoder.decodeB("",
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6f9),
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e9)))
                            .getMethod(StringDecoder.decodeB("",
                            (char) (LongStateTable.nextInt() ^ 0x23ff41cd),
                            (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf9f)));
                    Object[] targetArgs = new Object[0];
                    Object targetValue;
                    try {
                        targetValue = targetMethod.invoke(null, targetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    target = (Integer) targetValue;
                }
                // counter becomes 14 whether or not the inner branch ran, overwriting any value
                // assigned inside it.
                counter = 14;
                Method targetMethod = Class.forName(StringDecoder.decodeB("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec601),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)))
                        .getMethod(StringDecoder.decodeA("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6d7),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fe8),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4102)));
                Object[] targetArgs = new Object[0];
                Object targetValue;
                try {
                    targetValue = targetMethod.invoke(null, targetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                target = (Integer) targetValue;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a constant and reads no shared state; the same holds for one().
     */
    public static int fifty() {
        return 50;
    }

    public static int one() {
        return 1;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at run time. Callers let T
        // infer as RuntimeException, so the compiler accepts the call without a throws clause
        // while the original throwable, checked or not, propagates unwrapped. The return type only
        // lets callers write throw rethrow(...), which marks that path as ending; nothing is ever
        // returned.
        throw (T) thrown;
    }
}
