/*
 * Forwards each failure reported through onFailure to an SdkErrorLogger, together with the module
 * and thread name fixed at construction.
 */
package com.alvotia.core;

public class ErrorReporter2 implements ErrorCallback {

    private SdkErrorLogger errorLogger;
    private SdkModule details;
    private String threadName;

    public ErrorReporter2(
            SdkErrorLogger errorLogger,
            SdkModule details,
            String threadName) {
        this.errorLogger = errorLogger;
        this.details = details;
        this.threadName = threadName;
    }

    @Override
    public void onFailure(Throwable error) {
        // With a null logger, failures are dropped silently; every call passes false as the last
        // argument.
        if (errorLogger != null) {
            errorLogger.log(
                    threadName,
                    error,
                    details,
                    false);
        }
    }
}
