/*
 * Posted to the main looper by ReauthorizeSubCallback when the token submit in the retry chain
 * fails, it reports that code to the caller's Token.TokenCallback, which ends the retry.
 */
package br.com.calretec.heartbeat.token;

class ReauthFailureRunnable implements Runnable {

    final ReauthorizeSubCallback subCallback;
    final int errorCode;

    ReauthFailureRunnable(ReauthorizeSubCallback subCallback, int errorCode) {
        this.subCallback = subCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.subCallback.stepCallback.reauthorizeCallback.fetchCallback.callback.onFailure(this.errorCode);
    }
}
