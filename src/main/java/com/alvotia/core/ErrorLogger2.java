package com.alvotia.core;

public class ErrorLogger2 {

    private SdkErrorLogger logger;

    public ErrorLogger2(SdkErrorLogger logger) {
        this.logger = logger;
    }

    public void logError(String message, Throwable error) {
        if (logger != null) {
            logger.log(message, error, CommonComponents.STREAM);
        }
    }

}
