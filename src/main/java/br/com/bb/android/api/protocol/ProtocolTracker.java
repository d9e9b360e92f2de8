package br.com.bb.android.api.protocol;

import android.content.Context;

/**
 * Classe utilizada para rastrear que o protocolo foi acionado.
 */
public interface ProtocolTracker {
    /**
     * Método utilizado para rastrear que o protocolo foi acionado.
     *
     * @param protocolPattern Padrão do protocolo que foi acionado.
     * @param context         Context
     */
    void track(String protocolPattern, Context context);
}
