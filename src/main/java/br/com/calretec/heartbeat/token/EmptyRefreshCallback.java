/*
 * Ends the background refresh started by RefreshSessionCallback by ignoring both submit success
 * and failure, so the refresh never reaches the caller.
 */
package br.com.calretec.heartbeat.token;

class EmptyRefreshCallback implements SubmitTokenTask.SubmitCallback {

    final RefreshSessionCallback refreshSessionCallback;

    EmptyRefreshCallback(RefreshSessionCallback refreshSessionCallback) {
        this.refreshSessionCallback = refreshSessionCallback;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code) {

    }
}
