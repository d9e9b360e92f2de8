package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import analytics2.EventLogger;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.protocols.observer.ActivityCreationObservable;
import br.com.bb.android.protocols.observer.ActivityCreationObserver;

import java.lang.ref.WeakReference;
import java.util.Map;

import logging.Logger;

import session2.ProtocolRequest;

/**
 * Protocol handler que trata uma solicitação de acesso a uma view externa ao container. Faz todo o
 * tratamento de um carregamento de dados de forma assíncrona para evitar bloqueio do celular por alguma requisição.
 *
 * @param <T> Tipo do resultado esperado
 * */
public abstract class RenderableProtocolHandler<T, A extends Activity> implements LoadingDialogProtocolHandler<T, A> {
    private static final String TAG = RenderableProtocolHandler.class.getSimpleName();
    /**
     * Shared by every handler instance and subclass, so only one loading task is tracked at a
     * time; onPostExecute clears it back to null.
     */
    private static AsyncLoad<?, ?> sLoadingTask;

    /**
     * Método que retorna a implementação do carregamento passado pelo usuário
     * */
    protected abstract AsyncOperation<T> getAsyncOperation(ActionCallback<T, A> callback);

    /**
     * Operação a ser realizada de forma assíncrona
     * */
    public interface AsyncOperation<T> {

        /**
         * Operação a ser realizada de forma assíncrona
         *
         * @param context              Contexto.
         * @param additionalParameters Parametros adicionais da ação.
         * @return Estrutura de retorno padronizado
         */
        AsyncResult<T> execute(Context context, Map<String, String> additionalParameters, String protocolRequest);
    }

    /**
     * Esta classe é necessária caso o usuário deseje fazer um fluxo conciliar o acesso a uma view externa ao container e
     * ao final fazer uma operação diferente da padrão.
     */
    public interface PreRenderProtocolHandler<T, A extends Activity> extends ProtocolHandler<T, A> {
        /**
         * Realizar ou não a implementação do protocolo original.
         *
         * @return Informa se realizará a ação original ou se realizará alguma outra implementação ao final.
         *
         * */
        boolean isToExecuteTheOriginalProtocolHandler();
    }

    public static class AsyncLoad<T, A extends Activity> extends ParallelAsyncTask<Void, Integer, AsyncResult<T>> implements
            ActivityCreationObserver {

        private final AsyncOperation<T> mAsyncOperation;
        /**
         * Kept as a strong reference and passed to the background operation, unlike mContext,
         * which only drives the dialog and observer.
         */
        private Context mContextWithingRequest;
        private String mProtocolInRequest;
        private Map<String, String> mAdditionalParamters;
        private ActionCallback<T, A> mProtocolCallback;
        private LoadingDialogFragment mLoadingDialog;
        /**
         * Weak so a finished or recreated activity is not held; updateActivity swaps it when the
         * activity is rebuilt.
         */
        private WeakReference<Context> mContext;
        private boolean mDismissLoadingDialogOnFinish = true;

        /**
         * Construtor da classe de syncronização.
         *
         * @param context              Contexto para pegar os dados necessários para comunicação com o servidor.
         * @param protocol             Protocolo passado na url
         * @param additionalParameters Parametros adicionais da ação.
         * @param callback             Metodo para realizar o callback no fim da requisição assícrona de leitura de dados do servidor.
         * @param asyncOperation       Ação a ser realizada de forma assincrona
         * @param loadingDialog        Loading dialog
         */
        public AsyncLoad(final Context context, final String protocol,
                         final Map<String, String> additionalParameters,
                         final ActionCallback<T, A> callback,
                         final AsyncOperation<T> asyncOperation,
                         final LoadingDialogFragment loadingDialog,
                         final Context openedContext) {
            mContextWithingRequest = context;
            mProtocolInRequest = protocol;
            mAdditionalParamters = additionalParameters;
            mProtocolCallback = callback;
            mAsyncOperation = asyncOperation;
            mLoadingDialog = loadingDialog;
            mContext = new WeakReference<>(openedContext);
        }

        @Override
        protected void onPreExecute() {
            // If the opening activity is already gone or inactive, no dialog is shown and no
            // observer is added, but the background work still runs.
            if (mContext.get() == null) {
                return;
            }
            if (mContext.get() instanceof BaseActivity && !((BaseActivity) mContext.get()).isInstanceActive()) {
                return;
            }
            // Registering lets the task follow a recreated activity through updateActivity before
            // it finishes.
            if (mContext.get() instanceof ActivityCreationObservable) {
                ((ActivityCreationObservable) mContext.get()).addObserver(this);
            }
            // Assumes the context is an Activity; any other non-null context fails this cast.
            mLoadingDialog.show(((Activity) mContext.get()).getFragmentManager(), LoadingDialogFragment.TAG);
            mLoadingDialog.setCancelable(false);
        }

        @Override
        protected AsyncResult<T> doInBackground(Void... params) {
            return mAsyncOperation.execute(mContextWithingRequest, mAdditionalParamters, mProtocolInRequest);
        }

        @Override
        protected void onPostExecute(AsyncResult<T> result) {
            // Clearing the shared slot first, and only while it tracks this task, lets a handle
            // call made by the callback start a fresh task.
            if (sLoadingTask == this) {
                sLoadingTask = null;
            }
            // A null callback does not stop the dialog dismissal and cleanup below; the event is
            // only logged.
            if (mProtocolCallback != null) {
                mProtocolCallback.actionDone(result);
            } else {
                EventLogger.logCrashMessage("Investigar protocolo nullo " + mProtocolInRequest);
            }
            if (mDismissLoadingDialogOnFinish) {
                // Dismiss can throw if the dialog was never shown or its activity state is already
                // saved, so the error is logged and cleanup continues.
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "Impossible to dismiss the dialog", e);
                }
            }
            if (mContext.get() instanceof ActivityCreationObservable) {
                ((ActivityCreationObservable) mContext.get()).removeObserver(this);
            }
        }

        /**
         * @param dismiss informa se o loading deverá ser destruido no fim do carregamento
         * */
        public void setDismissLoadingDialogOnFinish(boolean dismiss) {
            this.mDismissLoadingDialogOnFinish = dismiss;
        }

        @Override
        public void updateActivity(Activity activity) {
            // Called by the observable activity when it is recreated, so later dialog and observer
            // calls use the new instance.
            this.mContext = new WeakReference<Context>(activity);
        }
    }

    @Override
    public void handle(final Context context, final ActionCallback<T, A> callback, final String protocol, final Map<String, String> additionalParameters, ProtocolRequest protocolRequest) {

        // A task that has not started yet is cancelled, but the slot is not cleared here.
        if (sLoadingTask != null && sLoadingTask.getStatus() == AsyncTask.Status.PENDING) {
            sLoadingTask.cancel(false);
        }

        // A new task replaces the tracked one unless that task is still RUNNING; onPostExecute
        // nulls the slot before its callback runs.
        if (sLoadingTask == null || sLoadingTask.getStatus() != AsyncTask.Status.RUNNING) {
            sLoadingTask = new AsyncLoad<T, A>(context, protocol, additionalParameters, callback, getAsyncOperation(callback), new LoadingDialogFragment(), context);
            sLoadingTask.execute();
        }
    }

    @Override
    public void setDismissLoadingDialogOnFinish(boolean dismiss) {
        // Only affects the currently tracked task; with no task in flight the setting is dropped.
        if (sLoadingTask != null) {
            ((AsyncLoad) sLoadingTask).setDismissLoadingDialogOnFinish(dismiss);
        }
    }
}
