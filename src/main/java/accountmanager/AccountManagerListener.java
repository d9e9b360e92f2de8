/*
 * Callbacks that receive the ClientAccount that was held or selected in an account manager.
 */
package accountmanager;

import br.com.bb.android.accountmanager.ClientAccount;

public interface AccountManagerListener {

    public void onAccountHoldInAccountManager(ClientAccount account);

    public void onAccountSelectedInAccountManager(ClientAccount account);

}
