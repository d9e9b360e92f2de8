package bank.segmentation;

import br.com.bb.segmentation.client.SegmentedClientAccount;

import accountlist.AccountListHolder;

/**
 *  Listener de avisos de eventos dos botões de seleção do seletor de contas
 */
public interface SegmentedAccountListener {
    /**
     * Altera a conta definida como padrão
     *
     * @param clientAccount: conta a ser definida como padrão
     * @param holder: holder da conta
     */
    void selectAccount(SegmentedClientAccount clientAccount, AccountListHolder holder);
}
