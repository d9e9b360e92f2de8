package com.alvotia.core;

public class ErrorLogger2 {

    private ErrorLogger3 logger;

    public ErrorLogger2(ErrorLogger3 logger) {
        this.logger = logger;
    }

    public void logError(String message, Throwable error) {
        if (logger != null) {
            logger.log(message, error, CommonComponents.STREAM);
        }
    }

}
