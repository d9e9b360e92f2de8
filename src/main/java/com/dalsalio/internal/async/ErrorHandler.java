package com.dalsalio.internal.async;

public class ErrorHandler {
    public static void handleError(Throwable t) {
    }
}
