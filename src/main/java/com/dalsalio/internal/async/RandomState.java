package com.dalsalio.internal.async;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RandomState
{
    private static final SecureRandom random;
    public static int primary = 10;
    public static int secondary = 1;
    public static int divisor = 2;
    private static AtomicBoolean started = new AtomicBoolean( false );

    private RandomState()
    {
    }

    static {
        random = new SecureRandom();
        if((primary*(primary+secondary))%divisor != 0) {
            primary = 62;
            secondary = 18;
        }
    }
    public static void dbAction() {
        if((primary*(primary+secondary))%divisor != 0) {
            primary = fixedValue44();
            secondary = fixedValue44();
        }
        started.set(true);
    }

    public static int fixedValue44() {
        return 44;
    }

}
