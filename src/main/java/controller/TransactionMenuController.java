package controller;

import android.content.Context;

import app.menu2.Menu;
import app.menu2.TransactionMenu;
import app.request.ServiceRequestExecutor;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.util.parser.JsonResponseParser;
import callbacks.RequestResultCallback;
import session2.ApplicationSession;

/**
 * Carrega do servidor um menu de transações: o serviço é a chave do menu (por exemplo
 * "servico/ServicoMenuPersonalizado/menuPersonalizado"). A carga roda fora da thread principal e
 * o resultado vai ao {@link RequestResultCallback}; o menu carregado fica em {@link #getMenu()}.
 */
public class TransactionMenuController {

    private final RequestResultCallback callback;
    private volatile String key;
    private volatile Menu menu;

    public TransactionMenuController(RequestResultCallback callback) {
        this.callback = callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The last menu loaded; null before the first load succeeds. */
    public Menu getMenu() {
        return menu;
    }

    public void load(final Context context) {
        final String service = key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerRequest request = ServerRequest.createAServerRequest()
                            .requestingOn(service)
                            .withinContext(context);
                    String clientId = ApplicationSession.isLoggedIn()
                            ? ApplicationSession.getInstance().getAccount().getStringId() : "";
                    ServiceRequestExecutor<TransactionMenu> executor = new ServiceRequestExecutor<>(request,
                            new JsonResponseParser<>(TransactionMenu.class), context, clientId);
                    executor.execute();
                    TransactionMenu loaded = executor.getResult();
                    if (loaded != null) {
                        menu = loaded;
                    }
                    if (callback != null) {
                        callback.onResult(loaded != null, null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(false, e);
                    }
                }
            }
        }).start();
    }
}
