/*
 * Declares what a PJ client-account list adapter offers its collaborators. It covers a backup list
 * of accounts staged for removal, which can be undone or committed to the database, plus the set
 * of selected (featured) identifiers. It also drives the list view's swipe mode, divider, edit
 * mode and undo bar. In AccountManagerViewAdapter a removal moves accounts from the data list into
 * the backup, so backup calls must come before refresh, restore or database calls.
 */
package br.com.bb.android.accountmanager.pj.ui;

import android.view.View;
import android.widget.ListView;

import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.pj.ui.callback.AccountRemovedObserver;
import br.com.bb.android.accountmanager.pj.ui.callback.EditActionModeCallBack;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;

import java.util.ArrayList;
import java.util.List;

public interface AccountManagerAdapterListener {

	public ArrayList<ClientAccountPJ> cloneBackupListClientAccount();

	/**
	 * In the adapter shown, removes every backed-up account from the data list and empties the
	 * backup only when clearListBackup is true; with an empty backup it does nothing.
	 */
	public void refreshListClientAccountWithoutBackup(boolean clearListBackup);

	public void restoreBackupListClientAccount();

	public void addClientAccountBackup(ClientAccountPJ acc);

	public void clearListClientAccountBackup();

	/**
	 * The adapter narrows the long to int before the lookup, since selected identifiers are kept
	 * as Integer.
	 */
	public boolean containsInFeaturedList(long identifier);

	public void clearSelectedItem();

	public ClientAccountPJ getItem(int position);

	public ArrayList<Long> getBackupListIdentifiers();

	public AccountManagerListListener getAccountManagerListListener();

	public AccountRemovedObserver getAccountRemovedObservers();

	public void notifyDataSetChanged();

	public void notifyDataSetInvalidated();

	public ListView getListView();

	public int getCount();

	public void forceHideToastUndoActionBar();

	public void forceHideToastUndoSwipe();

	public void removeClientAccountWithIdentifier(List<Long> accountIdentifiers);

	public void removeClientAccountWithIdentifier(long accountIdentifier);

	public void setSwipeMode(int swipeMode);

	public boolean lastModeIsEditMode();

	public void setDividerHeight(int height);

	public void setEditMode(boolean editMode);

	public void setUndoIsVisible(boolean isVisible);

	public void clearDataClientList();

	public void removeClientAccountBackup(ClientAccountPJ accountBDPF);

	public List<ClientAccountPJ> getData();

	public View getUndoBar();
	
	public void setEditActionModeCallback(EditActionModeCallBack callback);

	public ClientAccountPJ getClientAccountWithIdentifierFromBackupList(
			long accountIdentifier);

	public void backupListClientAccount();

	public void backupListClientAccountWithFeaturedItems();

	/**
	 * In the adapter shown, both return true only when the backup is non-empty and every account
	 * was processed without an exception.
	 */
	public boolean removeFromDataBaseTheBackupList();

	public boolean addBackupListToDataBase();

	public ClientAccountPJ getClientAccountWithIdentifier(long identifier);

	public int indexOfClientAccountInDataClientList(
			ClientAccountPJ clientAccount);
}
