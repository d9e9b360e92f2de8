/*
 * Wraps one android.os.AsyncTask per instance and forwards each of its callbacks to the matching
 * overridable method here, leaving doInBackground abstract for subclasses. execute runs that task
 * on the process-wide AsyncTask.THREAD_POOL_EXECUTOR after resizing it, so several tasks can run
 * at once instead of queuing on the default serial executor. cancel and getStatus delegate to the
 * same inner task. An instance can therefore be executed only once, because a second
 * executeOnExecutor on the same AsyncTask throws.
 */
package br.com.bb.android.api.asynctask;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ParallelAsyncTask<Params, Progress, Result> {

    AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {

        @Override
        protected void onCancelled() {
            ParallelAsyncTask.this.onCancelled();
        }

        @Override
        protected void onCancelled(Result result) {
            ParallelAsyncTask.this.onCancelled(result);
        }

        @Override
        protected Result doInBackground(Params... params) {
            return ParallelAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            ParallelAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            ParallelAsyncTask.this.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            ParallelAsyncTask.this.onProgressUpdate(values);
        }
    };

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPreExecute() {
    }

    protected void onCancelled() {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    /**
     * On every call this resizes the pool shared by every AsyncTask in the process to 5 core and
     * 25 maximum threads, then returns that pool.
     */
    private Executor getExecutor() {
        ThreadPoolExecutor executorService = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        executorService.setCorePoolSize(5);
        executorService.setMaximumPoolSize(25);
        return executorService;
    }

    /**
     * Returns this so a caller can keep the started task, for example to cancel it later.
     */
    public ParallelAsyncTask<Params, Progress, Result> execute(Params... params) {
        task.executeOnExecutor(getExecutor(), params);
        return this;
    }

    public final AsyncTask.Status getStatus() {
        return task.getStatus();
    }

    protected abstract Result doInBackground(Params... params);

}
