package br.com.bb.android.api.protocol;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Implementa um protocolo para um tipo referenciado no arquivo de configuracao do projeto
 * conforme a estrutura de {@link br.com.bb.android.api.config.Protocol}
 */
public interface ProtocolHandler<T, A extends Activity> {

    /**
     * Executa o protocolo do arquivo de configuracao do projeto para um tipo referenciado em
     * {@link br.com.bb.android.api.config.Protocol}
     *
     * @param context         {@link Context}
     * @param actionCallback  instancia do callback a ser executado na activity
     * @param type            Sera usado quando o tipo da tela ou Servico estiver mapeado para um protocol Handler.
     * @param urlParameters   Parametros de substituicao da URI configurada. Por exemplo, uma uri configurada como
     *                        mailto:{to}?subject={subject} gera um mapa com as chaves 'to' e 'subject'.
     * @param protocolRequest requisicao do protocolo
     */
    void handle(Context context, ActionCallback<T, A> actionCallback,
                String type, Map<String, String> urlParameters, ProtocolRequest protocolRequest);

}
