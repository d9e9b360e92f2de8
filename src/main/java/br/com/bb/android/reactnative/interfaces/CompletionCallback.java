package br.com.bb.android.reactnative.interfaces;

/**
 * Receives a single string result once an operation completes.
 */
public interface CompletionCallback {
    /**
     * Invoked to notify the finish of the callback.
     *
     * @param response the response
     */
    void onFinish(String response);
}
