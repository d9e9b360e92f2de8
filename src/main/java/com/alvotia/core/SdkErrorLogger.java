package com.alvotia.core;

/**
 * Receives SDK errors with the module they happened in.
 */
public interface SdkErrorLogger {

    void log(String message, Throwable throwable, SdkModule module);

    void log(String message, Throwable throwable, SdkModule module, boolean isSync);

    void flush();

    void clear();
}
