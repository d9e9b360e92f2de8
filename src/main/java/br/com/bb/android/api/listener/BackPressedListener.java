package br.com.bb.android.api.listener;

/**
 * <p>Listener para notificação de que o botão voltar recebeu um clique.</p>
 *
 */
public class BackPressedListener {

    /**
     * <p>Evento indica que a voltar foi pressionado dentro de uma tela.</p>
     *
     */
    public void onBackPressed(){}
}
