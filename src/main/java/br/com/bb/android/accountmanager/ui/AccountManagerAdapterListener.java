package br.com.bb.android.accountmanager.ui;

import android.view.View;
import android.widget.ListView;

import br.com.bb.android.accountmanager.AccountRemovedObserver;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.EditActionModeCallBack;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract the fragment relies on to drive the account list: the visible data list, a backup list
 * of accounts pending removal, the undo bar, and the edit and swipe modes.
 */
public interface AccountManagerAdapterListener {
    /**
     * cancel carrying accounts undoAction bar and swipe
     * @param withoutBackup force do not backup
     */
    void refreshListClientAccountWithoutBackup(boolean withoutBackup);

    /**
     * create a backup of the items selected
     */
    void backupListClientAccount();

    /**
     * Clears the current selection in the list.
     */
    void clearSelectedItem();

    int getCount();

    void notifyDataSetInvalidated();

    void notifyDataSetChanged();

    void setUndoIsVisible(boolean visible);

    /**
     * Position indexes the adapter's data; the list view's header row is not counted here.
     */
    ClientAccount getItem(int position);

    /**
     * @param id of the account to be removed
     */
    void removeClientAccountWithIdentifier(long id);

    View getUndoBar();

    /**
     * Puts the backed-up accounts back after an undo.
     */
    void restoreBackupListClientAccount();

    /**
     * @param clientAccount add the account to the list of backup account
     */
    void addClientAccountBackup(ClientAccount clientAccount);

    /**
     * @return  list cloned
     */
    ArrayList<ClientAccount> cloneBackupListClientAccount();

    void forceHideToastUndoSwipe();

    /**
     * cancel carrying accounts undoAction bar in the action mode
     */
    void forceHideToastUndoActionBar();

    /**
     * @param id of the account
     * @return the account with that identifier
     */
    ClientAccount getClientAccountWithIdentifier(long id);

    /**
     * @param clientAccount account to drop from the backup list
     */
    void removeClientAccountBackup(ClientAccount clientAccount);

    /**
     * get the account that contains the identifier
     *
     * @param identifier of the account
     * @return Account referenced by the identifier
     */
    ClientAccount getClientAccountWithIdentifierFromBackupList(long identifier);

    /**
     * @return true if the last active mode was the edit mode
     */
    boolean lastModeIsEditMode();

    /**
     * @param identifier of the account to remove.
     */
    void removeClientAccountWithIdentifier(List<Long> identifier);

    /**
     * Backs up the accounts currently marked as featured in edit mode.
     */
    void backupListClientAccountWithFeaturedItems();

    /**
     * Returns the index of the account in the data list.
     */
    int indexOfClientAccountInDataClientList(ClientAccount clientAccount);

    void setEditMode(boolean editMode);

    /**
     * Sets the swipe mode as an int code.
     */
    void setSwipeMode(int swipeMode);

    /**
     * clears the data list accounts except the account that will not be deleted
     */
    void clearDataClientList();

    /**
     * clear database backupList except the account that will not be deleted
     */
    void clearListClientAccountBackup();

    /**
     * @param identifier of the account
     * @return true if the account is in the featured list
     */
    boolean containsInFeaturedList(long identifier);

    /**
     * deletes the list data from Android database.
     */
    boolean removeFromDataBaseTheBackupList();

    /**
     * add the population list data in the database
     */
    boolean addBackupListToDataBase();

    void setDividerHeight(int height);

    void setEditActionModeCallback(EditActionModeCallBack actionModeCallback);

    /**
     * @return an account list as in the database and features.
     */
    List<ClientAccount> getData();

    /**
     * @return the list listener
     */
    AccountManagerListListener getAccountManagerListListener();

    /**
     * Identifiers of the accounts held in the backup list.
     */
    ArrayList<Long> getBackupListIdentifiers();

    /**
     * @return swipe listView
     */
    ListView getListView();

    /**
     * Observer notified when accounts are removed.
     */
    AccountRemovedObserver getAccountRemovedObservers();

}
