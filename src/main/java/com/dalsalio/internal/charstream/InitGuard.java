/*
 * Keeps one static flag that dbAction sets to true; this class never reads or clears it.
 */
package com.dalsalio.internal.charstream;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitGuard {

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private InitGuard() {

        // hide
    }

    public static void dbAction() {

        initialized.set(true);
    }
}
