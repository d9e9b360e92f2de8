/*
 * Reads a request id from any object by calling a public no-argument getRequestId method on it
 * through reflection.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class RequestIdReader {

    private static final String TAG = Logger.tagFor(RequestIdReader.class);
    private final Object target;

    @Nullable
    public String getRequestId() {
        // Any failure prints its message and returns null: no such public method, a null target,
        // an exception from the method, or a result that is not a String.
        try {
            final Method method = target.getClass().getMethod("getRequestId");
            return (String) method.invoke(target);
        } catch (Throwable e) {
            System.out.println("error: " + e.getMessage());
            return null;
        }
    }

    public RequestIdReader(Object target) {
        this.target = target;
    }
}
