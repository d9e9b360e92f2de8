/*
 * Heartbeat callback on the retry path that TokenFetchCallback starts after a failed token
 * generation. It builds a SeedFetchTask from the collaborators held in TokenFetchCallback and the
 * report the heartbeat returned, then gives that report to ReauthorizeStepCallback so the later
 * submit and generate tasks use the same one.
 */
package br.com.calretec.heartbeat.token;

import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.storage.ReportData;

class ReauthorizeCallback implements HeartbeatTask.ResultCallback2 {

    final TokenFetchCallback fetchCallback;

    ReauthorizeCallback(TokenFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onResult(ReportData report) {
        SeedFetchTask seedFetchTask = new SeedFetchTask(
                TaskExecutor.getInstance(),
                this.fetchCallback.store,
                this.fetchCallback.httpClient,
                report,
                this.fetchCallback.crypt,
                this.fetchCallback.errorLogger,
                this.fetchCallback.lookup);

        seedFetchTask.setCallback(new ReauthorizeStepCallback(this, report));

        seedFetchTask.execute();
    }
}
