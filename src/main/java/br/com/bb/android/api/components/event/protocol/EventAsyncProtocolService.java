package br.com.bb.android.api.components.event.protocol;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.protocol.message.AsyncProtocolExecutedMessage;
import br.com.bb.android.api.components.event.trigger.BBEventMessage;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.StatusCode;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Classe responsável por fazer uma requisição assíncrona no servidor.
 */
public class EventAsyncProtocolService extends ParallelAsyncTask<Void, Void, AsyncProtocolExecutedMessage> {

    public static final String TAG = "EventAsyncProtocolService";
    final BBEventMessage mBbEventRequest;
    /**
     * Keyed view components whose current values are sent as request parameters; held weakly so a
     * pending request does not keep destroyed views alive.
     */
    private final HashMap<String, WeakReference<BBViewComponent>> mTargetsView;
    private WeakReference<Context> mContext;
    private LoadingDialogFragment mLoadingDialog;

    public EventAsyncProtocolService(WeakReference<Context> context, BBEventMessage bbeventRequest, HashMap<String, WeakReference<BBViewComponent>> targetsView){
        this.mContext = context;
        this.mBbEventRequest = bbeventRequest;
        this.mTargetsView = targetsView;
        // Created per task so each request owns its own loading dialog.
        this.mLoadingDialog = new LoadingDialogFragment();
    }

    /**
     * Recupera todos os parâmetros da tela para enviar ao servidor
     */
    private Map<String, String> getAllParameters(){
        Map<String, String> allParameters = new HashMap<String, String>();
        if(!Utils.isEmpty(mTargetsView)) {
            for (Map.Entry<String, WeakReference<BBViewComponent>> entry : mTargetsView.entrySet()) {
                // Skips entries whose reference is null or whose view has already been collected.
                if (entry.getValue() != null && entry.getValue().get() != null) {
                    BBViewComponent component = entry.getValue().get();
                    if (BBEventUtil.isValidInputComponentValue(component)) {
                        // Same-named components overwrite each other, so the last one iterated
                        // wins, in whatever order the HashMap yields.
                        allParameters.put(component.getComponent().getName(), component.getComponent().getValue());
                    }
                }
            }
        }

        // Empty, never null, when there are no targets or none is valid.
        return allParameters;
    }

    /**
     * Em uma thread paralela executa uma chamada assíncrona no protocolo da tag input. (Enviar os dados para o servidor sem mudar de tela)
     * apenas deve notificar o desenvolvedor o status da operação. Podendo ser, sucesso ou erro.
     */
    @Override
    protected AsyncProtocolExecutedMessage doInBackground(Void... voids) {
        AsyncProtocolExecutedMessage asyncProtocolExecutedMessage = new AsyncProtocolExecutedMessage();
        asyncProtocolExecutedMessage.setEvent(mBbEventRequest.getEvent());
        try {
            // Screen values are added after the protocol's fixed parameters, so on a name clash
            // the screen value is the one sent if addingAllParameters overwrites.
            ServerRequest request = ServerRequest.createAServerRequest()
                    .requestingOn(mBbEventRequest.getEvent().getProtocol().getAction())
                    .addingAllParameters(mBbEventRequest.getEvent().getProtocol().getParameters())
                    .addingAllParameters(getAllParameters())
                    .withinContext(mContext.get());

            byte[] response = ServerConnector.getInstance().sendRequest(request);
            // A null response leaves the JSON null and the error unset, so subscribers see
            // neither.
            if (response != null) {
                // Decoded with the platform default charset.
                asyncProtocolExecutedMessage.setJson(new String(response));
                Logger.debugChunked(TAG, String.format("Json response from async protocol: \n%s", asyncProtocolExecutedMessage.getJson()));
            }
        } catch (Exception e) {
            List<br.com.bb.android.api.parser.StatusCode> statuses = mBbEventRequest.getEvent().getProtocol().getStatusCode();
            // The status code is read from the shared connector after the failure, so another
            // request running in parallel may have changed it.
            StatusCode currentStatus = new StatusCode(ServerConnector.getInstance().getStatusCode());

            // A configured message for the returned status code wins over the exception text; with
            // no list or no match, the exception message is used, which may be null.
            asyncProtocolExecutedMessage.setError(!Utils.isEmpty(statuses) && statuses.contains(currentStatus) ? statuses.get(statuses.indexOf(currentStatus)).getMessage() : e.getMessage());
            Logger.errorWithThrowable(TAG, String.format("Error executing async protocol: %s", asyncProtocolExecutedMessage.getError()), e);
        }
        return asyncProtocolExecutedMessage;
    }

    /**
     * Executa após a requisição assíncrona ser realizada. Dispara uma mensagem (via EventBus) notificando o desenvolvedor do resultado da operação
     */
    @Override
    protected void onPostExecute(AsyncProtocolExecutedMessage asyncProtocolExecutedMessage) {
        // TODO tem que esconder o dialogfragment de forma assíncrona (nao levanta IllegalStateException) ou verificar se a activity ainda está com a View visível para mostrar
        if(this.mLoadingDialog != null && this.mContext.get() != null) {
            // State loss is allowed because the task may finish after the activity has saved its
            // state, when a plain dismiss would throw.
            this.mLoadingDialog.dismissAllowingStateLoss();
            // Posted only while the context is still alive; once it has been collected, the result
            // is dropped and nobody is notified.
            EventBus.getDefault().post(asyncProtocolExecutedMessage);
        }
    }

    @Override
    protected void onPreExecute() {
        // Assumes the context is a live Activity: a collected reference or another Context type
        // fails here, before the request starts.
        this.mLoadingDialog.show(((Activity)mContext.get()).getFragmentManager(), LoadingDialogFragment.TAG);
    }
}
