/*
 * Posted to the main looper by ReauthorizeStepCallback when the seed fetch in the retry chain
 * fails, it reports that code to the caller's Token.TokenCallback, so no submit or generate
 * follows.
 */
package br.com.calretec.heartbeat.token;

class ReauthStepFailureRunnable implements Runnable {

    final ReauthorizeStepCallback stepCallback;
    final int errorCode;

    ReauthStepFailureRunnable(ReauthorizeStepCallback stepCallback, int errorCode) {
        this.stepCallback = stepCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.stepCallback.reauthorizeCallback.fetchCallback.callback.onFailure(this.errorCode);
    }
}
