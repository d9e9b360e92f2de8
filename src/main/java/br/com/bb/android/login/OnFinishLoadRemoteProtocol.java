package br.com.bb.android.login;

import br.com.bb.android.api.parser.BBProtocol;

/**
 * Callback used when loading a remote protocol finishes.
 */
public interface OnFinishLoadRemoteProtocol {
	/**
	 * Este metodo eh chamado quando o carregamento do protocolo remoto termina
	 * @param protocol
	 */
	public void onFinish(BBProtocol protocol);
}
