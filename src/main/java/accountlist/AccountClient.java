package accountlist;

import android.content.Context;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import account.type.AccountType;
import accountmanager.AccountClientListener;
import accountmanager.AccountManagerListener;
import app.segmentation.ui.SegmentationListener;
import br.com.bb.android.accountmanager.AccountListener;
import br.com.bb.android.accountmanager.AccountSelectionController;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeMode;
import br.com.bb.android.api.utils.AndroidUtil;
import logging.Logger;

/**
 * Lista das contas guardadas no aparelho, com remoção por deslize (swipe) ou por seleção no modo
 * de edição. As contas removidas ficam pendentes (fora da lista, mas recuperáveis com
 * {@link #reload()}) até {@link #commitChanges()}.
 */
public class AccountClient extends ArrayAdapter<ClientAccount> implements AccountListView {

    private static final String TAG = "AccountClient";
    private static final int ROW_HEIGHT_DP = 87;

    private final Context context;
    private final AccountListFragment.PersonType personType;
    /** Every account shown or pending removal, in list order. */
    private final List<ClientAccount> accounts = new ArrayList<>();
    /** Accounts shown (accounts less those pending removal). */
    private final List<ClientAccount> visible = new ArrayList<>();
    /** Identifiers of accounts removed but not yet committed. */
    private final Set<Long> pendingRemoval = new LinkedHashSet<>();
    /** Identifiers of accounts marked by a swipe or selected in edit mode. */
    private final Set<Long> marked = new LinkedHashSet<>();

    private ListView listView;
    private View undoBar;
    private AccountClientListener clientSegmentListener;
    private AccountManagerListener listener;
    private AccountListener clientAccountListener;
    private List<SegmentationListener> segmentationListeners;
    private SwipeMode swipeListener;
    private AccountType clientSegment;
    private AccountSelectionController selectionController;
    private ActionMode actionMode;
    private ClientAccount initialAccount;
    private ArrayList<Integer> featuredItems = new ArrayList<>();
    private boolean editMode;
    private boolean lastStatusEditMode;
    private boolean swipeMode;
    private boolean swipeEnabled = true;
    private int selectedCount;

    public AccountClient(Context context, int resource, int textViewResourceId, AccountListFragment.PersonType personType) {
        super(context, resource, textViewResourceId);
        this.context = context;
        this.personType = personType;
        this.selectionController = new AccountSelectionController(context, this);
        loadAccounts();
    }

    // ---- loading -------------------------------------------------------------------------------

    private void loadAccounts() {
        accounts.clear();
        try {
            List<ClientAccount> stored = AccountStoreHolder.get(context).listAccounts();
            if (stored != null) {
                for (ClientAccount account : stored) {
                    if (accepts(account)) {
                        accounts.add(account);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        }
        rebuildVisible();
    }

    private boolean accepts(ClientAccount account) {
        if (personType == null || personType == AccountListFragment.PersonType.TODOS) {
            return true;
        }
        String pjMci = account.getClientPJMCI();
        boolean isPj = pjMci != null && !pjMci.isEmpty() && !"0".equals(pjMci);
        return personType == AccountListFragment.PersonType.PESSOA_JURIDICA ? isPj : !isPj;
    }

    private void rebuildVisible() {
        visible.clear();
        for (ClientAccount account : accounts) {
            if (!pendingRemoval.contains(idOf(account))) {
                visible.add(account);
            }
        }
    }

    private static long idOf(ClientAccount account) {
        try {
            return Long.parseLong(account.getIdentifier());
        } catch (Exception e) {
            return -1L;
        }
    }

    // ---- ArrayAdapter --------------------------------------------------------------------------

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public ClientAccount getItem(int position) {
        return position >= 0 && position < visible.size() ? visible.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        ClientAccount account = getItem(position);
        return account == null ? -1L : idOf(account);
    }

    @Override
    public int getPosition(ClientAccount account) {
        return visible.indexOf(account);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClientAccount account = getItem(position);
        AccountItemView item = convertView instanceof AccountItemView
                ? (AccountItemView) convertView
                : new AccountItemView(context, swipeEnabled, clientSegment);
        item.setSegment(clientSegment);
        item.setBaseSwipeListViewListener(swipeListener);
        int height = (int) AndroidUtil.convertDipToPixel(ROW_HEIGHT_DP, context);
        if (editMode) {
            item.bindAccountEditable(account, account == null ? null : account.getClientImage(), height,
                    account != null && marked.contains(idOf(account)));
        } else {
            item.bindAccount(account, height);
        }
        item.setIndexAccount(account == null ? -1L : idOf(account));
        item.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(account);
            }
        });
        item.getFrontView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClicked(account);
            }
        });
        return item;
    }

    private void onItemClicked(ClientAccount account) {
        if (account == null) {
            return;
        }
        if (editMode) {
            selectAccount(account);
            notifyDataSetChanged();
        } else if (listener != null) {
            listener.onAccountSelectedInAccountManager(account);
        }
    }

    private boolean onItemLongClicked(ClientAccount account) {
        if (account == null) {
            return false;
        }
        if (listener != null) {
            listener.onAccountHoldInAccountManager(account);
        }
        if (!editMode && listView != null) {
            setEditMode(true);
            marked.clear();
            marked.add(idOf(account));
            actionMode = listView.startActionMode(selectionController);
            selectionController.setSelectedIds(new ArrayList<>(marked));
            notifyDataSetChanged();
        }
        return true;
    }

    // ---- AccountListView ---------------------------------------------------------------------

    @Override
    public AccountClientListener getClientSegmentListener() {
        return clientSegmentListener;
    }

    @Override
    public AccountClientListener getSegmentListener() {
        return clientSegmentListener;
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (this.editMode && !editMode) {
            lastStatusEditMode = true;
        }
        this.editMode = editMode;
    }

    @Override
    public boolean hasChanges() {
        return !pendingRemoval.isEmpty();
    }

    /** The accounts marked (swiped or selected), or pending removal when none is marked. */
    @Override
    public ArrayList<ClientAccount> getSelectedAccounts() {
        Set<Long> ids = marked.isEmpty() ? pendingRemoval : marked;
        ArrayList<ClientAccount> selected = new ArrayList<>();
        for (ClientAccount account : accounts) {
            if (ids.contains(idOf(account))) {
                selected.add(account);
            }
        }
        return selected;
    }

    /** Drops the accounts pending removal for good. */
    @Override
    public void commitChanges() {
        if (pendingRemoval.isEmpty()) {
            return;
        }
        List<ClientAccount> kept = new ArrayList<>();
        for (ClientAccount account : accounts) {
            if (!pendingRemoval.contains(idOf(account))) {
                kept.add(account);
            }
        }
        accounts.clear();
        accounts.addAll(kept);
        pendingRemoval.clear();
        rebuildVisible();
    }

    @Override
    public void clearSelection() {
        marked.clear();
        selectedCount = 0;
        featuredItems.clear();
    }

    @Override
    public void resetSelection() {
        marked.clear();
    }

    @Override
    public void markSwiped(ClientAccount account) {
        if (account != null) {
            marked.add(idOf(account));
        }
    }

    @Override
    public boolean hasSelection() {
        return !marked.isEmpty();
    }

    @Override
    public void closeOpenItems() {
        marked.clear();
        notifyDataSetChanged();
    }

    @Override
    public void clearAll() {
        marked.clear();
        pendingRemoval.clear();
        rebuildVisible();
    }

    /** Undoes the pending removals: the accounts come back to the list. */
    @Override
    public void reload() {
        pendingRemoval.clear();
        marked.clear();
        rebuildVisible();
    }

    @Override
    public void refresh() {
        rebuildVisible();
        notifyDataSetChanged();
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void removeAccounts(List<Long> ids) {
        if (ids != null) {
            pendingRemoval.addAll(ids);
            marked.removeAll(ids);
            rebuildVisible();
        }
    }

    @Override
    public void addAccount(ClientAccount account) {
        if (account != null && !accounts.contains(account)) {
            accounts.add(account);
            rebuildVisible();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public AccountListener getClientAccountListener() {
        return clientAccountListener;
    }

    /** Toggles the selection of an account in edit mode. */
    @Override
    public void selectAccount(ClientAccount account) {
        if (account == null) {
            return;
        }
        long id = idOf(account);
        if (!marked.remove(id)) {
            marked.add(id);
        }
        selectedCount = marked.size();
        if (editMode && actionMode != null) {
            selectionController.setSelectedIds(new ArrayList<>(marked));
        }
    }

    /** Closes every swiped row. */
    @Override
    public void collapseAll() {
        if (swipeEnabled && swipeListener != null) {
            swipeListener.cancelTimers(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setFirstPosition(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    @Override
    public ClientAccount findAccount(long accountId) {
        for (ClientAccount account : accounts) {
            if (idOf(account) == accountId) {
                return account;
            }
        }
        return null;
    }

    /** Removes the account at the position from the list (it is not deleted from the store). */
    @Override
    public void removeAt(int position) {
        ClientAccount account = getItem(position);
        if (account != null) {
            accounts.remove(account);
            rebuildVisible();
        }
    }

    @Override
    public boolean containsAccount(long accountId) {
        for (ClientAccount account : visible) {
            if (idOf(account) == accountId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void setSwipeMode(boolean swipeMode) {
        this.swipeMode = swipeMode;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public List<ClientAccount> getData() {
        return visible;
    }

    @Override
    public View getBannerView() {
        return undoBar;
    }

    @Override
    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    // ---- members the fragment uses ----------------------------------------------------------

    public void setUndoBar(View undoBar) {
        this.undoBar = undoBar;
        selectionController.setAnchorView(undoBar);
    }

    public void setClientSegmentListener(AccountClientListener clientSegmentListener) {
        this.clientSegmentListener = clientSegmentListener;
    }

    public void setListener(AccountManagerListener listener) {
        this.listener = listener;
    }

    public void setClientAccountListener(AccountListener clientAccountListener) {
        this.clientAccountListener = clientAccountListener;
    }

    public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
        this.segmentationListeners = segmentationListeners;
    }

    public List<SegmentationListener> getSegmentationListeners() {
        return segmentationListeners;
    }

    public void setSwipeListener(SwipeMode swipeListener) {
        this.swipeListener = swipeListener;
    }

    public SwipeMode getSwipeListener() {
        return swipeListener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setClientSegment(AccountType clientSegment) {
        this.clientSegment = clientSegment;
    }

    /** The account to show first; null keeps the stored order. */
    public void setInitialAccount(ClientAccount account) {
        this.initialAccount = account;
        if (account != null && accounts.remove(account)) {
            accounts.add(0, account);
            rebuildVisible();
        }
    }

    public ClientAccount getInitialAccount() {
        return initialAccount;
    }

    /** Back leaves edit mode when it is on; then it is consumed. */
    public boolean onBackPressed() {
        if (editMode) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
            setEditMode(false);
            clearSelection();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public AccountSelectionController getSelectionController() {
        return selectionController;
    }

    /** Positions of the accounts selected in edit mode. */
    public ArrayList<Integer> getFeaturedItems() {
        ArrayList<Integer> positions = new ArrayList<>();
        if (editMode) {
            for (int i = 0; i < visible.size(); i++) {
                if (marked.contains(idOf(visible.get(i)))) {
                    positions.add(i);
                }
            }
        }
        return positions;
    }

    /** Selects the accounts at the positions, in edit mode. */
    public void setFeaturedItems(ArrayList<Integer> positions) {
        this.featuredItems = positions == null ? new ArrayList<Integer>() : new ArrayList<>(positions);
        editMode = true;
        marked.clear();
        for (Integer position : featuredItems) {
            ClientAccount account = getItem(position);
            if (account != null) {
                marked.add(idOf(account));
            }
        }
        selectedCount = marked.size();
    }

    public boolean isLastStatusEditMode() {
        return lastStatusEditMode;
    }

    public void setLastStatusEditMode(boolean lastStatusEditMode) {
        this.lastStatusEditMode = lastStatusEditMode;
    }

    /** Puts accounts saved with the state back in the list. */
    public void restoreAccounts(List<ClientAccount> restored) {
        if (restored == null) {
            return;
        }
        for (ClientAccount account : restored) {
            if (!accounts.contains(account)) {
                accounts.add(account);
            }
        }
        rebuildVisible();
    }

    public boolean isSwipeMode() {
        return swipeMode;
    }

    public int getSelectedCount() {
        return selectedCount;
    }
}
