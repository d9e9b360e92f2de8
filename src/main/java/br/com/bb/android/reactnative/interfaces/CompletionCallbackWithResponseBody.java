package br.com.bb.android.reactnative.interfaces;

import okhttp3.ResponseBody;

/**
 * Completion contract that hands over the raw response body on success or the throwable on
 * failure.
 */
public interface CompletionCallbackWithResponseBody {
    /**
     * Invoked to notify the finish of the callback.
     *
     * @param response the response body
     */
    void onFinish(ResponseBody response);

    /**
     * Callback method when there is a failure
     *
     * @param throwable the cause of the failure
     */
    void onFailure(Throwable throwable);
}
