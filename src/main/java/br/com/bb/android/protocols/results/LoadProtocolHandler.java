/*
 * Runs work supplied by a subclass off the UI thread while a loading dialog is shown, then hands
 * the AsyncResult to an ActionCallback. handle builds an AsyncLoad task, stores it in a static
 * field shared by every subclass and instance, and starts it; onPostExecute clears that field.
 * setDismissLoadingDialogOnFinish only reaches the task held in that field, so it must be called
 * after handle and before the task posts its result to have any effect.
 */
package br.com.bb.android.protocols.results;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.versionmanager.JsonVersionManager;

import java.util.Map;

import session2.ProtocolRequest;

public abstract class LoadProtocolHandler<T, A extends Activity> implements LoadingDialogProtocolHandler<T, A> {

    /**
     * One task slot shared across all subclasses and instances; it is null before the first handle
     * call and again after a task posts its result.
     */
    private static AsyncLoad<?, ?> sLoadingTask;

    /**
     * Work run on the background thread; it receives the request's context, extra parameters and
     * protocol and returns the result given to the callback.
     */
    public interface AsyncOperation<T> {
        AsyncResult<T> execute(Context context, Map<String, String> params, String protocol);
    }

    /**
     * Shows the dialog before starting, runs the operation in the background, then calls the
     * callback on the UI thread.
     */
    @SuppressWarnings("rawtypes")
    public static class AsyncLoad<T, A extends Activity> extends ParallelAsyncTask<JsonVersionManager, Integer, AsyncResult<T>> {

        private Context mContextWithingRequest;
        private String mProtocolInRequest;
        private Map<String, String> mAdditionalParamters;
        private ActionCallback<T, A> mProtocolCallback;

        private final AsyncOperation<T> mAsyncOperation;
        private final LoadingDialogFragment mLoadingDialog;
        private final FragmentManager mManager;
        /**
         * False by default, so the dialog stays on screen after the callback unless this is set to
         * true before onPostExecute.
         */
        protected boolean mDismissLoadingDialogOnFinish;

        public AsyncLoad(Context context,
                         String protocol,
                         Map<String, String> additionalParamters,
                         ActionCallback<T, A> protocolCallback,
                         AsyncOperation<T> asyncOperation,
                         final LoadingDialogFragment loadingDialog,
                         final FragmentManager manager) {

            this.mContextWithingRequest = context;
            this.mProtocolInRequest = protocol;
            this.mAdditionalParamters = additionalParamters;
            this.mProtocolCallback = protocolCallback;
            this.mAsyncOperation = asyncOperation;
            this.mLoadingDialog = loadingDialog;
            this.mManager = manager;
        }

        @Override
        protected void onPreExecute() {
            mLoadingDialog.show(mManager, LoadingDialogFragment.TAG);
        }

        /**
         * The varargs are never read; handle starts the task with no arguments.
         */
        @Override
        protected AsyncResult<T> doInBackground(JsonVersionManager... params) {
            return mAsyncOperation.execute(mContextWithingRequest, mAdditionalParamters, mProtocolInRequest);
        }

        /**
         * The callback runs before the dialog is dismissed, and the shared slot is cleared last so
         * the next handle call builds a fresh task.
         */
        @Override
        protected void onPostExecute(AsyncResult<T> result) {
            mProtocolCallback.actionDone(result);
            if(mDismissLoadingDialogOnFinish){
                mLoadingDialog.dismiss();
            }
            sLoadingTask = null;
        }

        public void setDismissLoadingDialogOnFinish(boolean dismissLoadingDialogOnFinish) {
            mDismissLoadingDialogOnFinish = dismissLoadingDialogOnFinish;
        }

    }

    /**
     * A PENDING task is cancelled first; a new task is then created unless the held one has
     * FINISHED. For example, with a RUNNING task held, the second check passes, so a new task
     * replaces it in the slot while the old one keeps running.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void handle(Context context, ActionCallback<T, A> protocolCallback, String protocol, Map<String, String> additionalParamters, ProtocolRequest request) {
        if (sLoadingTask != null && sLoadingTask.getStatus() == AsyncTask.Status.PENDING)
            sLoadingTask.cancel(false);
        if (sLoadingTask == null || sLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            // The context must be an Activity, since the cast supplies the FragmentManager for the
            // dialog; each new task gets its own new dialog.
            sLoadingTask = new AsyncLoad(context, protocol, additionalParamters, protocolCallback, getAsyncOperation(), new LoadingDialogFragment(), ((Activity) context).getFragmentManager());
            sLoadingTask.execute();
        }
    }

    /**
     * Has no effect when no task is held, for instance before handle or after the last task posted
     * its result.
     */
    @Override
    public void setDismissLoadingDialogOnFinish(boolean dismissLoadingDialogOnFinish) {
        if(sLoadingTask != null){
            sLoadingTask.setDismissLoadingDialogOnFinish(dismissLoadingDialogOnFinish);
        }
    }

    /**
     * Supplies the background work; it is called once for each new task that handle creates.
     */
    protected abstract AsyncOperation<T> getAsyncOperation();
}
