/*
 * Posted by TokenFetchCallback to the main looper to give the first successful TokenResponse to
 * the caller's Token.TokenCallback.
 */
package br.com.calretec.heartbeat.token;

class TokenSuccessRunnable implements Runnable {

    final TokenFetchCallback fetchCallback;
    final TokenResponse response;

    TokenSuccessRunnable(TokenFetchCallback fetchCallback, TokenResponse response) {
        this.fetchCallback = fetchCallback;
        this.response = response;
    }

    @Override
    public void run() {
        this.fetchCallback.callback.onSuccess(this.response);
    }
}
