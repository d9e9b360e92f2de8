/*
 * Wraps a CipherInputStream so that available() reports the count of the wrapped raw stream. Along
 * the way it also updates the class-wide blockSize and checkValue fields, using parity tests and
 * no-argument static methods invoked by reflection. All instances share these static fields, and
 * the values of one, modulus, blockSize and checkValue decide which branches run. Any throwable
 * raised inside available(), including the unwrapped cause of a failed reflective call, leaves
 * through sneakyThrow unchanged.
 */
package com.dalsalio.internal.charstream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class CipherInput extends CipherInputStream {
    public static int blockSize = 12;
    public static int one = 1;
    public static int modulus = 2;
    /**
     * Starts at 0, and available() compares a parity remainder against it, so any nonzero value
     * makes available() rewrite blockSize and checkValue.
     */
    public static int checkValue;

    public CipherInput(InputStream inputStream,
                       Cipher cipher) {
        super(inputStream, cipher);
    }

    public static int getBufferSeed() {
        return 23;
    }

    // Reports the underlying stream's count rather than the decrypted buffer's
    @Override
    public int available() throws IOException {
        try {
            int current = blockSize;
            // x*(x+1) is always even, so with one at 1 and modulus at 2 the left side is 0. For
            // blockSize 12 that is 13*12=156 and 156%2=0, so this branch runs only when checkValue
            // is nonzero.
            if ((one + current) * current % modulus != checkValue) {
                blockSize = 14;
                checkValue = 39;
            }
            int result = in.available();
            int updated = blockSize;
            // This is the same parity product with the factors swapped. With one at 1 and modulus
            // at 2 it is 0 for any blockSize, so the reflective updates below run only after one
            // or modulus have been changed.
            if (updated * (one + updated) % modulus != 0) {
                // Looks up a public no-argument static method whose class and method names are
                // built by StringDecoder from key chars, and stores its Integer result as the new
                // blockSize.
                Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65feb),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafd3),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec68c),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f11)));
                Object[] args = new Object[0];
                Object value;
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the invoked method's own exception, so the outer catch rethrows that
                    // exception rather than the reflection wrapper.
                    throw e.getCause();
                }
                blockSize = (Integer) value;
                Method method1 = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fa2),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fac),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4104)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafc6),
                        (char) (LongStateTable.nextInt() ^ 0x23ff41db),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb)));
                Object[] args1 = new Object[0];
                Object value1;
                try {
                    value1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) value1;
            }
            return result;
        } catch (Throwable thrown) {
            // Callers can therefore receive checked exceptions other than the declared
            // IOException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
