package navigation;

import android.content.Context;

/**
 * Configuração que os rastreadores de rota consultam: o token de evento de uma URL e o id do
 * usuário.
 */
public interface Store {

    String findEventToken(String url);

    String getUserId(Context context);
}
