package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.bbcode.dao.KeysDAO;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Cadastra as chaves do BB Code recebidas nos parâmetros "chavek1" e "chavek2"; uma chave vazia
 * ou já cadastrada não é gravada. Havendo o parâmetro "protocolo", essa ação é devolvida ao
 * callback para ser executada em seguida.
 */
public class BBCodeRegisterProtocolHandler<A extends Activity> implements ProtocolHandler<String, A> {

    private static final String CHAVE_K1 = "chavek1";
    private static final String CHAVE_K2 = "chavek2";
    private static final String PROTOCOLO = "protocolo";

    @Override
    public void handle(Context context, ActionCallback<String, A> actionCallback, String action,
            Map<String, String> urlParameters, ProtocolRequest protocolRequest) {
        if (urlParameters == null) {
            return;
        }
        String k1 = urlParameters.get(CHAVE_K1);
        String k2 = urlParameters.get(CHAVE_K2);

        if (isChaveValida(k1) && !KeysDAO.existeChaveCadastrada(context, "k1")) {
            KeysDAO.salvarChave(true, context, k1);
        }
        if (isChaveValida(k2) && !KeysDAO.existeChaveCadastrada(context, "k2")) {
            KeysDAO.salvarChave(false, context, k2);
        }

        String proximaAcao = urlParameters.get(PROTOCOLO);
        if (actionCallback != null && isChaveValida(proximaAcao)) {
            actionCallback.actionDone(new GenericAsyncResult<String>(proximaAcao));
        }
    }

    private boolean isChaveValida(String chave) {
        return chave != null && !chave.isEmpty();
    }
}
