/*
 * Builds the authentication module's answers for a core that calls it through
 * TMXModuleInitializerInterface. Each returned string comes from StringDecryptor, fed with
 * characters made by XOR-ing values from SeedGenerator, XorShiftRandom and LongStateTable with
 * constants. initialize() loads a class whose name is decoded, calls one of its static no-argument
 * methods by reflection, and then pairs a decoded key with AuthDataSupplier.getData(). The static
 * guard fields are read and sometimes rewritten, but no return value depends on them.
 */
package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.internal.tmxauth.LongStateTable;
import com.dalsalio.internal.tmxauth.SeedGenerator;
import com.dalsalio.internal.tmxauth.XorShiftRandom;
import com.dalsalio.internal.tmxauth.StringDecryptor;

import authdata.AuthDataSupplier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TMXAuthenticationInitializer implements TMXModuleInitializerInterface {
    /**
     * The four guard fields are used only in the guard checks below and never change what any
     * method returns.
     */
    public static int guardOne = 1;
    public static int guardCounter = 52;
    public static int guardTarget;
    public static int guardDivisor = 2;

    public static int guardValue() {
        return 77;
    }

    /**
     * Gets the version of the module.
     *
     * @return version of the module.
     */
    @Override
    public String getModuleVersion() {
        // index exists only so the division below can throw an ArithmeticException.
        int index = 2;
        try {
            // Always throws; the version is decoded in the catch blocks.
            //noinspection InfiniteLoopStatement
            while (true) {
                // A negative array size throws NegativeArraySizeException on the first pass, so
                // the loop never repeats and control goes to the outer catch.
                int[] guard = new int[-1];
            }
        } catch (Exception e) {
            try {
                //noinspection InfiniteLoopStatement
                while (true) {
                    // Integer division by zero throws ArithmeticException, and the inner catch
                    // then returns the decoded version.
                    index /= 0;
                }
            } catch (Exception ex) {
                return StringDecryptor.decode("", (char) (SeedGenerator.getSeed() ^ 0x867421e7),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc9b8),
                        (char) (SeedGenerator.getSeed() ^ 0x867421d2));
            }
        }
    }

    /**
     * Gets the name of native library that you might use.
     *
     * @return name of the native library.
     */
    @Override
    public String getNativeLibName() {
        final char chr1 = (char) (XorShiftRandom.nextInt() ^ 0x336cc96f);
        final char chr2 = (char) (XorShiftRandom.nextInt() ^ 0x336cc997);
        final int num = XorShiftRandom.nextInt();
        // At startup counter is 52, and (1 + 52) * 52 = 2756, which is 0 modulo 2. That matches
        // the default guardTarget of 0, so no guard field is rewritten on the first call.
        int counter = guardCounter;
        // Opaque predicate; only touches the guard counters.
        if ((guardOne + counter) * counter % guardDivisor != guardTarget) {
            guardCounter = guardValue();
            guardTarget = guardValue();
        }
        return StringDecryptor.decode("", chr1, chr2, (char) (num ^ 0x336cc9fc));
    }

    /**
     * Initializes the module.
     *
     * @return initialized value which will be send to the core.
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            Method initializeMethod = Class.forName(StringDecryptor.decode("",
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc926),
                    (char) (SeedGenerator.getSeed() ^ 0x867421f7), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)))
                    .getMethod(StringDecryptor.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x86742193),
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa)));
            Object[] args = new Object[0];
            try {
                // Passing a null receiver means the located method must be static, and the empty
                // args array means it takes no parameters.
                initializeMethod.invoke(null, args);
            } catch (InvocationTargetException e) {
                // The target's own exception is unwrapped so that callers see it instead of the
                // reflection wrapper.
                throw e.getCause();
            } catch (Exception e) {
                throw e;
            }

            // Data is read from the supplier only after the reflective call has returned normally.
            AuthDataSupplier supplier = new AuthDataSupplier();
            Pair<String, Object> tmxDataRetrieved = new Pair<>(StringDecryptor.decodeWithKey("",
                    (char) (LongStateTable.nextInt() ^ 0x9dd48db8), (char) (LongStateTable.nextInt() ^ 0x9dd48d86)),
                    supplier.getData());

            // Here (77 + 1) * 77 = 6006, which is even, so the check fails while guardTarget is
            // still 0.
            if ((guardValue() + guardOne) * guardValue() % guardDivisor != guardTarget) {
                guardTarget = guardValue();
            }

            return tmxDataRetrieved;
        } catch (Throwable throwable) {
            // Checked exceptions such as ClassNotFoundException pass out unchanged even though
            // initialize() declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast, so any Throwable is thrown as it is, with no
        // ClassCastException.
        throw (T) thrown;
    }
}
