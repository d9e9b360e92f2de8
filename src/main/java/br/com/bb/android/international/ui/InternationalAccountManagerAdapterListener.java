package br.com.bb.android.international.ui;

import br.com.bb.android.international.model.InternationalClientAccount;

/**
 * Callbacks from the account list for selecting or deleting a stored account.
 */
public interface InternationalAccountManagerAdapterListener {

    /**
     * Metodo disparado quando uma conta de usuario e selecionada.
     *
     * @param clientAccountSelected conta de usuario que foi selecionada
     */
    void onAccountSelected(InternationalClientAccount clientAccountSelected);

    /**
     * Metodo disparado quando uma conta de usuario e excluida da lista de contas.
     *
     * @param clientAccountDeleted conta de usuario que foi excluida
     * @param clientAccountListEmpty se for true entao a lista de contas ficou vazia
     */
    void onAccountDeleted(InternationalClientAccount clientAccountDeleted, boolean clientAccountListEmpty);

}
