/*
 * Second link of the retry chain, reacting to the seed fetch started by ReauthorizeCallback. On
 * success it submits the token with a SubmitTokenTask built from the shared collaborators and the
 * heartbeat report, and passes itself to ReauthorizeSubCallback as the way back up the chain; on
 * failure it posts the code to the caller on the main looper.
 */
package br.com.calretec.heartbeat.token;

import android.os.Handler;
import android.os.Looper;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.storage.ReportData;

class ReauthorizeStepCallback implements SeedFetchTask.FetchCallback {

    final ReauthorizeCallback reauthorizeCallback;
    final ReportData reportData;

    ReauthorizeStepCallback(ReauthorizeCallback reauthorizeCallback, ReportData reportData) {
        this.reauthorizeCallback = reauthorizeCallback;
        this.reportData = reportData;
    }

    @Override
    public void onSuccess() {
        SubmitTokenTask submitTokenTask = new SubmitTokenTask(
                TaskExecutor.getInstance(),
                this.reportData,
                this.reauthorizeCallback.fetchCallback.httpClient,
                this.reauthorizeCallback.fetchCallback.store,
                this.reauthorizeCallback.fetchCallback.etag,
                this.reauthorizeCallback.fetchCallback.totpGenerator,
                this.reauthorizeCallback.fetchCallback.crypt,
                this.reauthorizeCallback.fetchCallback.errorLogger,
                this.reauthorizeCallback.fetchCallback.lookup);

        submitTokenTask.setCallback(new ReauthorizeSubCallback(this));

        submitTokenTask.execute();
    }

    @Override
    public void onFailure(final int code) {
        // A seed fetch failure goes straight to the caller; nothing further is retried.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable failure = new ReauthStepFailureRunnable(this, code);
        mainHandler.post(failure);
    }
}
