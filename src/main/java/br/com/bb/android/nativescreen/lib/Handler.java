package br.com.bb.android.nativescreen.lib;

import android.app.Activity;

import java.util.Map;

/**
 * Fluxo nativo aberto por uma chave de tela em vez de uma activity (ver
 * {@link BBRNNativeScreen#setHandlerMap}). A classe precisa de um construtor sem argumentos.
 */
public interface Handler {

    void handle(Activity activity, Map<String, String> data);
}
