package com.dalsalio.TrustDefender.TMXDeviceSecurityHealthModule;

import com.dalsalio.internal.charstream.LongStateTable;
import com.dalsalio.internal.charstream.SeedGenerator;
import com.dalsalio.internal.charstream.StringDecoder;
import com.dalsalio.internal.charstream.XorShiftRandom;

public final class BuildConfig {

    public static final int BUILD_ID = 22;

    public static final boolean DEBUG = false;

    public static final String THIRDPARTY_CUSTOMER = "";

    public static int divisor;

    public static final String LIBRARY_PACKAGE_NAME;

    public static final String BUILD_TYPE;

    public static int guardFactor;

    public static final String FULL_VERSION_NAME;

    // JNI filename.
    public static final String JNI_FILENAME;

    static {
        guardFactor = 1;
        divisor = 2;
        LIBRARY_PACKAGE_NAME = StringDecoder.decode("", (char) (XorShiftRandom.nextInt() ^ 0x23ff41c0), (char) (SeedGenerator.getSeed() ^ 0x70D65F16));
        BUILD_TYPE = StringDecoder.decode("", (char) (LongStateTable.nextInt() ^ 0x1dfaafc7), (char) (XorShiftRandom.nextInt() ^ 0x23ff4102));
        int versionKey = XorShiftRandom.nextInt();
        {
            // Opaque guard; it does not affect the decoded values.
            int opaqueSeed = opaqueSeed();
            if (opaqueSeed * (opaqueSeed + guardFactor) % divisor != 0) {
                guardFactor = 81;
            }
        }
        FULL_VERSION_NAME = StringDecoder.decode("", (char) (versionKey ^ 0x23ff41a1), (char) (LongStateTable.nextInt() ^ 0x1dfaaf92));
        JNI_FILENAME = StringDecoder.decode("", (char) (XorShiftRandom.nextInt() ^ 0x23ff41cf), (char) (LongStateTable.nextInt() ^ 0x1dfaaf93));
    }

    public static int opaqueSeed() { return 71; }

}
