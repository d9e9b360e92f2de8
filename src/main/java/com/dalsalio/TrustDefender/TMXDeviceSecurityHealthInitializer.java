/*
 * Supplies the device security health module's version, native library name and startup data to
 * the core. Strings come from StringDecoder, fed with characters made by XOR-ing values from
 * LongStateTable, SeedGenerator, SplitMixGenerator and XorShiftRandom with constants. initialize()
 * resolves a class and method by decoded names and invokes that method statically with no
 * arguments. It then pairs a decoded key with SecurityHealthDataSupplier.getData(). The guard
 * fields are changed along the way, but the results never depend on them.
 */
package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.internal.charstream.XorShiftRandom;
import com.dalsalio.internal.charstream.SeedGenerator;
import com.dalsalio.internal.charstream.SplitMixGenerator;
import com.dalsalio.internal.charstream.StringDecoder;
import com.dalsalio.internal.charstream.LongStateTable;

import healthdata.SecurityHealthDataSupplier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TMXDeviceSecurityHealthInitializer implements TMXModuleInitializerInterface {

    public static int guardTarget;
    public static int guardDivisor = 2;
    public static int guardCounter = 31;
    public static int guardOne = 1;

    public static int guardValue() {
        return 99;
    }

    /**
     * guardUnit() returns 2, so the check in initialize() still works modulo 2 like the others.
     */
    public static int guardUnit() {
        return 2;
    }

  /**
   * Gets the version of the module.
   *
   * @return version of the module.
   */
  @Override
  public String getModuleVersion() {
        final char key = (char) (LongStateTable.nextInt() ^ 0x23ff41c6);
        // cipher is kept as a raw int and only turned into a char once it is XOR-ed in the return
        // statement.
        final int cipher = LongStateTable.nextInt();

        // With guardCounter at 31, (32 * 31) = 992 is even and equals the default guardTarget of
        // 0, so a fresh class skips the rewrite.
        int counter = guardCounter;
        // Opaque predicate; only touches the guard counters.
        if((guardOne + counter) * counter % guardDivisor != guardTarget) {

        guardCounter = guardValue();

            guardTarget = guardValue();

        }
        return StringDecoder.decode("", key, (char) (cipher ^ 0x23ff4167),
                (char) (SeedGenerator.getSeed() ^ 0x70d65f11));

  }

  /**
   * Gets the name of native library that you might use.
   *
   * @return name of the native library.
   */
  @Override
  public String getNativeLibName() {
      // The key is drawn before the guard check, so the check cannot change which generator value
      // it uses.
      final char key = (char) (SeedGenerator.getSeed() ^ 0x70d65f34);
      int counter = guardCounter;
      if((guardOne + counter) * counter % guardDivisor != guardTarget) {

          guardCounter = guardValue();

          // Setting the target to 61, an odd number, makes later even results fail this check
          // every time.
          guardTarget = 61;

      }
        final char plain3 = (char) (SplitMixGenerator.nextInt() ^ 0xd20ec647);
        final char cipher1 = (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb);

      return StringDecoder.decode("", key, plain3, cipher1);
  }

    /**
     * Initializes the module.
     *
     * @return initialized value which will be send to the core.
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ec), (char) (LongStateTable.nextInt() ^ 0x23ff418f), (char) (SeedGenerator.getSeed() ^ 0x70d65f13)));

            final char nextInt3          = (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6c);
            final char cipher1 = (char) (LongStateTable.nextInt() ^ 0x23ff4155);
            final char cipher3          = (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92);
            // The method name is decoded from three separately drawn characters before getMethod
            // looks it up among the class's public methods.
            Method     initializeMethod = clazz.getMethod(StringDecoder.decode("", nextInt3, cipher1, cipher3));
            Object[]   args             = new Object[0];
            try {
                initializeMethod.invoke(null, args);
            } catch (InvocationTargetException e) {
                // The invoked method's own exception is rethrown directly and ends up at the
                // sneakyThrow catch below.
                throw e.getCause();
            }

            SecurityHealthDataSupplier supplier    = new SecurityHealthDataSupplier();
            String           retrievedIn = StringDecoder.decodeWithKey("", (char) (SeedGenerator.getSeed() ^ 0x70d65f2d), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb));
            Pair<String, Object>            tmxDataRetrieved = new Pair<>(retrievedIn, supplier.getData());

            int counter = guardCounter;
            // After the first initialize() this sets the guard fields to fixed values, and the
            // pair already built is not affected.
            if(((guardOne + counter) * counter) % guardUnit() != guardTarget)
            { guardCounter = 88; guardTarget = 49;}

            return tmxDataRetrieved;
        } catch (Throwable throwable) {
            // Any failure, including a checked reflection exception, reaches the caller without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
