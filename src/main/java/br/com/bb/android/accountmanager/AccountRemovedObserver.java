/*
 * Observers receive both the backed-up and the new account lists on removal or swipe.
 */
package br.com.bb.android.accountmanager;

import java.util.List;

public interface AccountRemovedObserver {

    public void accountRemovedCallback(List<ClientAccount> accountBackup, List<ClientAccount> newAccounts);

    public void accountSwipedCallback(List<ClientAccount> accountBackup, List<ClientAccount> newAccounts);
}
