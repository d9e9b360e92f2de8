/*
 * Final link of the retry chain: it receives the second TokenGenerateTask result and posts it to
 * the main looper through ForwardSuccessRunnable or ForwardFailureRunnable, which hand the
 * response or error code to the caller's Token.TokenCallback.
 */
package br.com.calretec.heartbeat.token;

import android.os.Handler;
import android.os.Looper;

class TokenResultForwarder implements TokenGenerateTask.GenerateCallback {

    final ReauthorizeSubCallback subCallback;

    TokenResultForwarder(ReauthorizeSubCallback subCallback) {
        this.subCallback = subCallback;
    }

    @Override
    public void onSuccess(final TokenResponse response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable success = new ForwardSuccessRunnable(this, response);
        mainHandler.post(success);
    }

    @Override
    public void onFailure(final int code) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable failure = new ForwardFailureRunnable(this, code);
        mainHandler.post(failure);
    }
}
