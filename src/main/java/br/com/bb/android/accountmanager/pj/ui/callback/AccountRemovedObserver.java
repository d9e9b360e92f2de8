package br.com.bb.android.accountmanager.pj.ui.callback;

import br.com.bb.android.accountmanager.pj.ClientAccountPJ;

import java.util.List;

/**
 * 
 * Observador de alteração no conjunto de contas.
 * A remoção como item da lista de contas, por exemplo, desencadeará 
 * neste método.
 * 
 */
public interface AccountRemovedObserver {

    /**
     * @param listClientAccountPJ A lista resultante de contas após a remoção.
     * @param removedAccount As contas removidas da lista.
     */
    public void accountRemovedCallback(List<ClientAccountPJ> listClientAccountPJ, List<ClientAccountPJ> removedAccount);
    
}
