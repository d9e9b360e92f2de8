// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

/**
 * A promise that keeps how it was settled (the first resolve or reject wins) and passes the
 * result on to its resolve or reject callback when one is given.
 */
public class PromiseImpl implements Promise {

    private final Callback resolveCallback;
    private final Callback rejectCallback;
    private boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;
    private Throwable throwable;

    public PromiseImpl() {
        this(null, null);
    }

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolveCallback = resolve;
        this.rejectCallback = reject;
    }

    @Override
    public synchronized void resolve(Object value) {
        if (settled) return;
        settled = true;
        resolved = true;
        this.value = value;
        if (resolveCallback != null) resolveCallback.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        doReject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        doReject(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        doReject(code, message, throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        doReject(null, throwable == null ? null : throwable.getMessage(), throwable);
    }

    private synchronized void doReject(String code, String message, Throwable throwable) {
        if (settled) return;
        settled = true;
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        if (rejectCallback != null) {
            WritableMap error = Arguments.createMap();
            error.putString("code", code);
            error.putString("message", message);
            rejectCallback.invoke(error);
        }
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized boolean isResolved() {
        return settled && resolved;
    }

    public synchronized boolean isRejected() {
        return settled && !resolved;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized String getRejectCode() {
        return code;
    }

    public synchronized String getRejectMessage() {
        return message;
    }

    public synchronized Throwable getRejectThrowable() {
        return throwable;
    }
}
