/*
 * Heartbeat callback for the session refresh that TokenFetchCallback starts after a successful
 * token generation once the tolerance has passed; it submits a token using the report the
 * heartbeat returned.
 */
package br.com.calretec.heartbeat.token;

import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.storage.ReportData;

class RefreshSessionCallback implements HeartbeatTask.ResultCallback2 {

    final TokenFetchCallback fetchCallback;

    RefreshSessionCallback(TokenFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onResult(ReportData report) {
        SubmitTokenTask submitTokenTask = new SubmitTokenTask(TaskExecutor.getInstance(), report, this.fetchCallback.httpClient, this.fetchCallback.store, this.fetchCallback.etag, this.fetchCallback.totpGenerator, this.fetchCallback.crypt, this.fetchCallback.errorLogger, this.fetchCallback.lookup);
        // EmptyRefreshCallback discards the submit result; the caller was already given its token
        // before this refresh began.
        submitTokenTask.setCallback(new EmptyRefreshCallback(this));

        submitTokenTask.execute();
    }
}
