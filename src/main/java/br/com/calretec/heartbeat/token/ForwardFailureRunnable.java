/*
 * Posted to the main looper by TokenResultForwarder when the retried token generation fails, it
 * follows the stored references back to the caller's Token.TokenCallback and passes the error
 * code.
 */
package br.com.calretec.heartbeat.token;

class ForwardFailureRunnable implements Runnable {

    final TokenResultForwarder forwarder;
    final int errorCode;

    ForwardFailureRunnable(TokenResultForwarder forwarder, int errorCode) {
        this.forwarder = forwarder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.forwarder.subCallback.stepCallback.reauthorizeCallback.fetchCallback.callback.onFailure(this.errorCode);
    }
}
