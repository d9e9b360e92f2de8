package br.com.bb.android.accountmanager.ui.listener;

/**
 * Callback raised by the swipe listener after a timed removal leaves the adapter with zero items.
 */
public interface AccountManagerListListener {

	/**
	 * Chamado quando a lista de clientes de fica vazia, ou seja, ao remover todos os clientes da lista.
	 */
	void onEmptyAccountClientList();

}
