/*
 * Posted to the main looper by TokenResultForwarder when the retried token generation succeeds, it
 * follows the stored references back to the caller's Token.TokenCallback and hands over the
 * response.
 */
package br.com.calretec.heartbeat.token;

class ForwardSuccessRunnable implements Runnable {

    final TokenResultForwarder forwarder;
    final TokenResponse response;

    ForwardSuccessRunnable(TokenResultForwarder forwarder, TokenResponse response) {
        this.forwarder = forwarder;
        this.response = response;
    }

    @Override
    public void run() {
        this.forwarder.subCallback.stepCallback.reauthorizeCallback.fetchCallback.callback.onSuccess(this.response);
    }
}
