package br.com.bb.android.accountmanager.ui.listener;

import br.com.bb.android.accountmanager.ClientAccount;

/**
 * Receives tap and long-press events for a single account row in the account list.
 */
public interface AccountManagerViewListener {

	/**
	 * Quando uma conta da lista eh encostada.
	 * 
	 * @param accountSelected
	 *            - conta selecionada
	 */
	void onAccountHoldInAccountManager(ClientAccount accountSelected);

	/**
	 * Quando uma conta da lista eh selecionada.
	 * 
	 * @param accountSelected
	 */
	void onAccountSelectedInAccountManager(ClientAccount accountSelected);

}
