package br.com.bb.android.postlogin;

import android.content.Intent;

/**
 * Interface usada para comunicação entre a controller de pos login e as activity que a usam 
 */
public interface PostLoginListener {
	
	/**
	 * Método usado para mostrar o tutorial do BB
	 * @param intent passado pela activity que está chamndo o método no PostLoginController, para permitir animação
	 */
	void showBBTutorial(Intent intent);
	
	/**
	 * Método usado para mostrar um alert, e então escolher se a conta TB deve ou não ser transferida.
	 * @param agency Agência do cliente TB
	 * @param account Conta do cliente TB
	 */
	void showTransferedAccountAlert(String agency, String account);
	
	/**
	 * Método usado para registrar e sincronizar o push.
	 */
	void registerAndSyncronizePush();

}
