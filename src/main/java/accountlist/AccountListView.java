package accountlist;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.accountmanager.AccountListener;
import br.com.bb.android.accountmanager.ClientAccount;
import accountmanager.AccountClientListener;

/**
 * Contract for a list of client accounts that supports an edit mode with selection and
 * swipe-to-act rows.
 */
public interface AccountListView {

    AccountClientListener getClientSegmentListener();

    boolean isEditMode();

    boolean hasChanges();

    ArrayList<ClientAccount> getSelectedAccounts();

    void commitChanges();

    void clearSelection();

    void closeOpenItems();

    void clearAll();

    void reload();

    View getView();

    /**
     * Accounts to remove are identified by their JKey values, not by list position.
     */
    void removeAccounts(List<Long> jKeys);

    void addAccount(ClientAccount account);

    void setEditMode(boolean editMode);

    void notifyDataSetChanged();

    void notifyDataSetInvalidated();

    void refresh();

    AccountListener getClientAccountListener();

    void selectAccount(ClientAccount account);

    void collapseAll();

    void setFirstPosition(int position);

    ClientAccount findAccount(long accountId);

    void removeAt(int position);

    boolean containsAccount(long accountId);

    void setSwipeEnabled(boolean swipeEnabled);

    void setSwipeMode(boolean swipeMode);

    ListView getListView();

    ClientAccount getItem(int position);

    int getCount();

    List<ClientAccount> getData();

    /**
     * Positions come from the backing data and do not count any list header.
     */
    int getPosition(ClientAccount account);

    /** Unmarks every account marked by a swipe or a selection. */
    void resetSelection();

    /** Marks an account as swiped (its row shows the remove option). */
    void markSwiped(ClientAccount account);

    /** Whether any account is marked. */
    boolean hasSelection();

    /** The listener told when the list becomes empty; same as getClientSegmentListener. */
    AccountClientListener getSegmentListener();

    /** The view that hosts the undo banner. */
    View getBannerView();

    /** Number of accounts selected in edit mode, as shown by the selection bar. */
    void setSelectedCount(int count);
}
