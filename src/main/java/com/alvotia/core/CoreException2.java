/*
 * UrlException subtype with no state of its own; both constructors pass their arguments straight
 * to the superclass.
 */
package com.alvotia.core;

public class CoreException2 extends UrlException {

    public CoreException2(String message) {
        super(message);
    }

    public CoreException2(String message, String str, Throwable throwable) {
        super(message, str, throwable);
    }

    private static final long SERIAL_VERSION_ID = 923300603468629418L;
}
