package br.com.bb.android.accountmanager.pj.ui;

import br.com.bb.android.accountmanager.pj.ClientAccountPJ;

/**
 * <p>Interface de callback ao selecionar uma conta na lista de contas do mobile para PJ
 */
public interface AccountManagerViewListener {
	/**
	 * Método de callback para selecionar uma conta na lista de contas do mobile para PJ
	 * @param selectedAccount Objeto da conta selecionada
	 */
	public void onAccountSelectedInAccountManager(ClientAccountPJ selectedAccount);
}
