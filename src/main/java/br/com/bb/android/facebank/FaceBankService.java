/*
 * Fetches data from a fixed URL and hands it, with the client's name and picture, to a listener.
 * loadBean builds a server request from the URL, the caller's parameters and the context, then
 * runs it through a ServiceRequestExecutor whose parser targets mType. It attaches an account
 * number only when a session is logged in. A parsed result goes straight to the listener. A null
 * result triggers requestJson, which re-requests the same URL as raw UTF-8 text and turns that
 * text into a ServerError. The three fields are set once in the constructor and shared by both
 * methods.
 */
package br.com.bb.android.facebank;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.versionmanager.VersionBean;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import logging.Logger;

import java.io.IOException;
import java.util.Map;

import app.request.ServiceRequestExecutor;

import serverfault.BaseResponse;
import serverfault.DynamicParser;
import serverfault.ServerError;
import serverfault.ServerErrorParser;

import session2.ApplicationSession;

public class FaceBankService {
	public static final String TAG = FaceBankService.class.getSimpleName();
	public static final String COULD_NOT_PARSER_GENERIC_BEAN = "Could not parser the response for a GenericBean";
    private String mUrlDownload;
    private Context mContext;
    /**
     * This class is passed to DynamicParser in loadBean and decides what the response is parsed
     * into.
     */
    private Class<? extends BaseResponse> mType;

    public FaceBankService(String urlDownload, Context context, Class<? extends BaseResponse> type){
        this.mUrlDownload = urlDownload;
        this.mContext = context;
        this.mType = type;
    }

    /**
     * Sends a second, parser-free request to the same URL and returns the body as text. This text
     * feeds the error paths of loadBean.
     */
    private String requestJson(Map<String, String> parameters) {	
        String descricao = null;
        try {
            // A null or blank URL skips the request entirely, and the method returns null.
            if (mUrlDownload != null && !mUrlDownload.trim().isEmpty()) {
        
                ServerRequest serverRequest = ServerRequest.createAServerRequest()
                        .requestingOn(mUrlDownload)
                        .addingAllParameters(parameters)
                        .withinContext(mContext);
                byte[] response = ServerConnector.getInstance().sendRequest(serverRequest);
                descricao = new String(response, "UTF-8");
                if (!descricao.trim().isEmpty()) {
                    // Non-empty text is handed to a VersionBean built from the URL;
                    // whitespace-only bodies are not.
                    new VersionBean(mUrlDownload).setJson(descricao);
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(FaceBankService.class.getSimpleName(),"", e);
            // On any failure, the exception message is returned in place of a body, so callers
            // always receive text or null.
            descricao = e.getMessage();
        }

        return descricao;
    }

    /**
     * All the work runs inside doInBackground of a ParallelAsyncTask, and each result, error or
     * failure is reported through callbackMenu with the same holder view and id.
     */
    public void loadBean(final OnFinishLoadFaceBankService callbackMenu, final Map<String, String> parameters, final ActionCallback actionCallback, final View faceBankHolder, final int faceBankId){
        new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    ServiceRequestExecutor<? extends BaseResponse> requestExecutor;
                    ServerRequest serverRequest = ServerRequest.createAServerRequest()
                            .requestingOn(mUrlDownload)
                            .addingAllParameters(parameters)
                            .withinContext(mContext);

                    // With no logged-in session, the executor gets a null account number.
                    if(!ApplicationSession.isLoggedIn()) {
                        requestExecutor = new ServiceRequestExecutor<BaseResponse>(serverRequest, new DynamicParser(mType), mContext,null);
                    } else {

                        // The fixed value "2000" is sent only when the session account's string id
                        // is empty.
                        String accountNumber = "2000";
                        if (!ApplicationSession.getInstance().getAccount().getStringId().equals("")) {
                            accountNumber = ApplicationSession.getInstance().getAccount().getStringId();
                        } 

                        requestExecutor = new ServiceRequestExecutor<BaseResponse>(serverRequest, new DynamicParser(mType), mContext,
                                accountNumber);
                    }

                    // Failures during execution are only logged. The result is read anyway, and a
                    // null result falls through to the error branch below.
                    try {
                        requestExecutor.execute();
                    } catch(Exception e){
                        Logger.error(TAG, "Error loading...");
                    }

                    BaseResponse bean = requestExecutor.getResult();

                    // Without a listener, the request still runs, but nothing is delivered.
                    if (callbackMenu == null) {
                        return null;
                    }

                    String clientName = null;
                    try {
                        // The name is null when the "nomeTratamento" key is absent.
                        clientName = parameters.get("nomeTratamento");
                    } catch (Exception e) {
                        Logger.info(TAG,"Problemas com o nome do cliente.");
                    }

                    Bitmap clientImage = null;
                    try {

                        // When "dadosImagem" is absent, null is passed in place of the Base64
                        // image data.
                        if(parameters != null && parameters.containsKey("dadosImagem")){

                            clientImage = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(mContext, parameters.get("dadosImagem"));

                        } else {
                            clientImage = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(mContext,null);
                        }

                    } catch (Exception e) {
                        Logger.error(TAG, "Erro ao converter a imagem do cliente");
                    }

                    if (bean != null) {
                        callbackMenu.onFinishLoadFaceBankService(bean, actionCallback, faceBankHolder, clientImage, clientName, faceBankId);
                    } else {
                        // A missing bean costs a second network call, and that call's raw text is
                        // parsed as the server error.
                        ServerError serverError = new ServerErrorParser().parse(requestJson(parameters));
                        callbackMenu.onFinishLoadFaceBankService(serverError, actionCallback, faceBankHolder, clientImage, clientName, faceBankId);
                    }

                } catch (JsonParseException e) {
                    Logger.errorWithThrowable(TAG, COULD_NOT_PARSER_GENERIC_BEAN, e);
                    ServerError serverError = new ServerError();
                    serverError.setMessage(FaceBankService.this.requestJson(parameters));
                    callbackMenu.onFinishLoadFaceBankService(serverError, null, faceBankHolder, null, null, faceBankId);
                } catch (JsonMappingException e) {
                    Logger.errorWithThrowable(TAG, COULD_NOT_PARSER_GENERIC_BEAN, e);
                    callbackMenu.onFinishLoadFaceBankService(null, null, faceBankHolder, null, null, faceBankId);
                } catch (IOException e) {
                    Logger.errorWithThrowable(TAG, COULD_NOT_PARSER_GENERIC_BEAN, e);
                    callbackMenu.onFinishLoadFaceBankService(null, null, faceBankHolder, null, null, faceBankId);
                }

                return null;
            }
        }.execute();
    }
}
