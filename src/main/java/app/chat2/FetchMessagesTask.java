/*
 * Sends one chat request off the main thread and hands the parsed Conversation, or an error, to an
 * ActionCallback on the main thread. execute takes positional arguments: the message text, a
 * fetch-more flag, then either an Integer device code (three arguments) or a file name and file
 * type (four arguments). Their combination picks the endpoint and the form parameters.
 * ServiceRequestExecutor performs the call with ConversationParser and the logged-in account id.
 * Failures become ChatMessagesResult errors instead of exceptions.
 */
package app.chat2;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;

import app.request.ServiceRequestExecutor;

import com.fasterxml.jackson.core.JsonParseException;

import logging.Logger;

import session2.ApplicationSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FetchMessagesTask extends AsyncTask<Object, Void, ChatMessagesResult> {

    /**
     * Log tag used for every Logger call below.
     */
    public static final String TAG = "g";
    private ActionCallback<Conversation, BaseActivity> callback;
    private Map<String, String> params;
    private Context context;

    public FetchMessagesTask(Context context, ActionCallback<Conversation, BaseActivity> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ChatMessagesResult doInBackground(Object... args) {
        params = new HashMap<>();

        String message = null;
        if (args != null) {
            message = (String) args[0];
        }

        Boolean fetchMore = false;
        if (args != null && args.length > 1)
            fetchMore = (Boolean) args[1];

        Integer deviceId = null;
        // The Integer device code is read only when there are exactly three arguments; with four
        // arguments, position 2 is the file name instead.
        if (
                args != null && args.length > 2
                        && args.length < 4) {
            deviceId = (Integer) args[2];
        }

        String filename = null;
        String fileType = null;
        if (args.length == 4) {
            filename = (String) args[2];
            fileType = (String) args[3];
        }

        String url;
        // Later assignments win. Example: execute(null, true, 601) first picks the list endpoint,
        // then the earlier-messages one, and finally mudarDispositivo with mudarDispositivo=601.
        if (message == null || message.isEmpty()) {
            url = "servico/MensagemInstantanea/lista";
        } else {
            // With a non-empty text and four arguments, the text goes as nomeArquivo, the file
            // name as arquivo and the type as tipoArquivo. With an empty text, file arguments are
            // ignored.
            if (filename != null) {
                params.put("arquivo", filename);
                params.put("tipoArquivo", fileType);
                params.put("nomeArquivo", message);
            } else {
                params.put("mensagem", message);
            }

            url = "servico/MensagemInstantanea/envia";
        }

        if (fetchMore) {
            url = "servico/MensagemInstantanea/adicionaAnteriores";
        }

        if (deviceId != null) {
            params.put("mudarDispositivo", deviceId.toString());
            url = "servico/MensagemInstantanea/mudarDispositivo";
        }

        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn(url).addingAllParameters(params)
                .withinContext(context);

        ServiceRequestExecutor<Conversation> executor;

        // IllegalStateException raised here is logged as a not-logged-in user. Only IOException
        // maps to COULD_NOT_CONNECT_TO_SERVER; every other failure maps to INVALID_NATIVE_APP.
        try {

            executor = new ServiceRequestExecutor<>(request, new ConversationParser(), context, ApplicationSession.getInstance().getAccount().getStringId());
            executor.execute();

        } catch (IllegalStateException e) {
            Logger.error(TAG, "Usuário não está logado");
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (JsonParseException e) {
            Logger.errorWithThrowable(TAG, "Erro durante parser do JSON de mensagens", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (NetworkOutOfRangeException e) {
            Logger.errorWithThrowable(TAG, "Rede fora de alcance", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            Logger.errorWithThrowable(TAG, "Erro ao criar conexão http ao servidor", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (IOException e) {
            Logger.errorWithThrowable(TAG, "Erro de comunicação com o servidor", e);
            return new ChatMessagesResult(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
        } catch (ResponseWithErrorException e) {
            Logger.errorWithThrowable(TAG, "Resposta com erro", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (CouldNotDecompressResponseException e) {
            Logger.errorWithThrowable(TAG, "Erro ao descomprimir resposta", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "Exceção genérica", e);
            return new ChatMessagesResult(AsyncError.INVALID_NATIVE_APP);
        }

        // If the session ended while the request ran, null is returned, and onPostExecute passes
        // that null to the callback.
        if (!ApplicationSession.isLoggedIn())
            return null;

        Conversation conversation = executor.getResult();

        ChatMessagesResult result = new ChatMessagesResult(conversation);

        return result;
    }

    @Override
    protected void onPostExecute(ChatMessagesResult result) {
        // Runs on the main thread, so the callback may update views directly.
        callback.actionDone(result);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
