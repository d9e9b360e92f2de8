/*
 * Contract for installing an uncaught exception handler and supplying a tag.
 */
package com.alvotia.core;

public interface CrashReporter {

    public void setExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler);

    public String getTag();
}
