package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.webview.WebViewActivity;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Abre uma página no navegador interno ({@link WebViewActivity}). O endereço vem do parâmetro
 * "url" ou, sem ele, do texto da ação após "url=". O callback só é chamado em caso de erro.
 */
public class BrowserProtocolHandler<A extends Activity> implements ProtocolHandler<Screen, A> {

    private static final String URL = "url";

    @Override
    public void handle(Context context, ActionCallback<Screen, A> actionCallback, String action,
            Map<String, String> urlParameters, ProtocolRequest protocolRequest) {
        String url = urlParameters != null ? urlParameters.get(URL) : null;
        if ((url == null || url.isEmpty()) && action != null) {
            String[] pieces = action.split(URL + "=", 2);
            url = pieces.length > 1 ? pieces[1] : null;
        }

        if (url == null || url.isEmpty()) {
            notifyError(actionCallback, AsyncError.INVALID_PROTOCOL_STRING);
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            notifyError(actionCallback, AsyncError.COULD_NOT_OPEN_BROWSER);
        }
    }

    private void notifyError(ActionCallback<Screen, A> actionCallback, AsyncError error) {
        if (actionCallback != null) {
            actionCallback.actionDone(new GenericAsyncResult<Screen>(error));
        }
    }
}
