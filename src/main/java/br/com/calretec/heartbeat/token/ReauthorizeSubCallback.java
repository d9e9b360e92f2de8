/*
 * Third link of the retry chain, reacting to the token submit started by ReauthorizeStepCallback.
 * On success it runs TokenGenerateTask again with the heartbeat report and the shared
 * collaborators, and TokenResultForwarder carries that result to the caller; on failure it posts
 * the code to the caller on the main looper and stops.
 */
package br.com.calretec.heartbeat.token;

import android.os.Handler;
import android.os.Looper;

import br.com.calretec.executor.TaskExecutor;

class ReauthorizeSubCallback implements SubmitTokenTask.SubmitCallback {

    final ReauthorizeStepCallback stepCallback;

    ReauthorizeSubCallback(ReauthorizeStepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    @Override
    public void onSuccess() {
        // This second generate attempt is the last one; its failure is reported, not retried.
        TokenGenerateTask generateTask = new TokenGenerateTask(
                TaskExecutor.getInstance(),
                this.stepCallback.reportData,
                this.stepCallback.reauthorizeCallback.fetchCallback.store,
                this.stepCallback.reauthorizeCallback.fetchCallback.etag,
                this.stepCallback.reauthorizeCallback.fetchCallback.crypt,
                this.stepCallback.reauthorizeCallback.fetchCallback.totpGenerator,
                this.stepCallback.reauthorizeCallback.fetchCallback.errorLogger,
                this.stepCallback.reauthorizeCallback.fetchCallback.lookup);

        generateTask.setCallback(new TokenResultForwarder(this));

        generateTask.execute();
    }

    @Override
    public void onFailure(final int code) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable failure = new ReauthFailureRunnable(this, code);
        mainHandler.post(failure);
    }
}
