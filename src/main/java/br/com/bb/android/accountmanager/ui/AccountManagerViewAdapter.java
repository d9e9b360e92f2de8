package br.com.bb.android.accountmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.bb.android.accountmanager.AccountRemovedObserver;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.EditActionModeCallBack;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.accountmanager.ui.swipe.BaseSwipeListViewListener;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.notification.counter.NotificationCounter;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Adaptador da Lista de Contas Logadas sendo utilizada (named AccountManager)
 * 
 */
public class AccountManagerViewAdapter extends ArrayAdapter<ClientAccount> implements AccountManagerAdapterListener {

    private static final String TAG = AccountManagerViewAdapter.class.getName();
    
    public static final int HEIGHT_DP_DEFAULT_ACCOUNT = 93;

    /**
     * Listener padrão tratando eventos do Modo de Edição.
     */
    private EditActionModeCallBack mEditModeListener = new EditActionModeCallBack(getContext(), this);
    private boolean mEditMode;
    private ActionMode mActionMode;

    private View mUndoBar;
    public boolean mUndoIsVisible;

    /**
     * Lista dados das contas agrupadas.
     */
    private List<ClientAccount> mListDataAccount;
    private BaseSwipeListViewListener mSwipeListener;

    /**
     * Lista de identificadores das contas selecionadas.
     */
    private ArrayList<Integer> mListFeaturedItems = new ArrayList<Integer>();
    /**
     * Lista de contas em backup.
     */
    private ArrayList<ClientAccount> mListBackupItems = new ArrayList<ClientAccount>();

    /**
     * Indica se o último modo ativo foi o modo de edição.
     */
    private boolean mLastModeIsEditMode = false;

    private SwipeListView mListView;

    private AccountRemovedObserver mAccountRemovedObservers;
    private AccountManagerListListener mAccountManagerListListener;

    private int mFirstPositionListViewTemp = 0;

    private EAccountSegment mEAccountSegment = null;
    private List<SegmentationListener> mSegmentationListeners;

    /**
     * Listener responsável por tratar as interações de click longo / curto do
     * usuário.
     */
    private AccountManagerViewListener mAccountManagerViewListener;

    /**
     * Observador responsável por tratar callback sobre o contador de notificação
     */
    private NotificationCounter mNotificationCounter;

    public AccountManagerViewAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
        // If the repository cannot list the logged accounts, the adapter starts with an empty,
        // mutable list, so later add and remove calls still work.
        final SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(context);
        try {
            mListDataAccount = repo.listAllLogonAccounts();
        } catch (final CouldNotListAllException e) {
            mListDataAccount = new ArrayList<ClientAccount>();
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#getAccountRemovedObservers()
     */
    @Override
    public AccountRemovedObserver getAccountRemovedObservers() {
        return this.mAccountRemovedObservers;
    }

    /**
     * @param accountRemovedObservers the mAccountRemovedObservers to set
     */
    public void setAccountRemovedObservers(final AccountRemovedObserver accountRemovedObservers) {
        this.mAccountRemovedObservers = accountRemovedObservers;
    }

    public void removeAccountRemovedObservers() {
        mAccountRemovedObservers = null;
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#getAccountManagerListListener()
     */
    @Override
    public AccountManagerListListener getAccountManagerListListener() {
        return this.mAccountManagerListListener;
    }

    /**
     * @param accountManagerListListener the mAccountManagerListListener to set
     */
    public void setAccountManagerListListener(final AccountManagerListListener accountManagerListListener) {
        this.mAccountManagerListListener = accountManagerListListener;
    }

    public void setFirstPositionListViewTemp(final int firstPositionListViewTemp) {
        this.mFirstPositionListViewTemp = firstPositionListViewTemp;
    }

    @Override
    public boolean lastModeIsEditMode() {
        return this.mLastModeIsEditMode;
    }

    public void setLastModeIsEditMode(final boolean isLastModeIsEditMode) {
        this.mLastModeIsEditMode = isLastModeIsEditMode;
    }

    private void registerOnFinishLoad() {
        if (mListView != null) {
            // This is posted to the list view, so it runs after the current layout pass and not
            // while the view is still being attached.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // -- Sempre que a listView for recriada, verifique o modo
                    // de edição atual e lique o switch de acordo.
                    // -- Zebrado -> on.
                    // -- Modo Navegar -> off.
                    if (isEditMode() == false && sizeFeaturedItems() > 0 && mEditModeListener != null) {
                        // -- Bloqueando o swipe
                        mListView.setSwipeMode(0);

                        // --Ativa o modo de edição
                        mEditModeListener.setUndoView(mUndoBar);
                        // The context must be an Activity, or this cast throws. Edit mode is
                        // started here only when there are featured items and edit mode is not
                        // already active.
                        mActionMode = ((Activity) getContext()).startActionMode(mEditModeListener);
                        mEditMode = true;
                        mLastModeIsEditMode = true;

                        // Atualiza Action Mode com Contador realtime
                        mEditModeListener.updateCounterWithListInteger(mListFeaturedItems);
                    }

                    // A stored position of 0 is skipped, because the list already starts at the
                    // top.
                    if (mFirstPositionListViewTemp != 0) {
                        mListView.setSelection(mFirstPositionListViewTemp);
                    }
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#containsInFeaturedList(long)
     */
    @Override
    public boolean containsInFeaturedList(final long identifier) {
        // The featured list holds Integer values, so the identifier is narrowed to int and boxed
        // as an Integer. Comparing against a Long would never match, because Integer.equals
        // rejects Long.
        final Integer id = (int) identifier;
        final boolean contains = this.mListFeaturedItems.contains(id);
        return contains;
    }

    public void addAllClientAccountBackup(final ArrayList<ClientAccount> bkp) {
        // A null or empty argument leaves the backup list unchanged.
        if (bkp != null && bkp.size() > 0) {
            mListBackupItems.addAll(bkp);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#addClientAccountBackup
     * (br.com.bb.android.accountmanager.ClientAccount)
     */
    @Override
    public void addClientAccountBackup(final ClientAccount acc) {
        // Any change to the backup clears the last-edit-mode flag, which lets getView reveal
        // backup rows again.
        this.mLastModeIsEditMode = false;
        // Null accounts and accounts already present (by equals) are not added twice.
        if (acc != null && !mListBackupItems.contains(acc)) {
            mListBackupItems.add(acc);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#getBackupListIdentifiers()
     */
    @Override
    public ArrayList<Long> getBackupListIdentifiers() {
        final ArrayList<Long> listTemp = new ArrayList<Long>(this.mListBackupItems.size());
        for (final ClientAccount account : this.mListBackupItems) {
            listTemp.add(Long.valueOf(account.getIdentifierLong()));
        }
        return listTemp;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#removeClientAccountBackup
     * (br.com.bb.android.accountmanager.ClientAccount)
     */
    @Override
    public void removeClientAccountBackup(final ClientAccount acc) {
        this.mLastModeIsEditMode = false;
        mListBackupItems.remove(acc);
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#clearListClientAccountBackup()
     */
    @Override
    public void clearListClientAccountBackup() {
        if (mListBackupItems.size() > 0) {
            mListBackupItems.clear();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#backupListClientAccount()
     */
    @Override
    public void backupListClientAccount() {
        // -- Limpa tudo e copia tudo mesmo
        mListBackupItems.clear();
        // The backup holds the same ClientAccount objects as the data list, not copies.
        mListBackupItems.addAll(mListDataAccount);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#backupListClientAccountWithFeaturedItems
     * ()
     */
    @Override
    public void backupListClientAccountWithFeaturedItems() {
        // -- Cria o backup das contas selecionadas
        mListBackupItems.clear();
        ClientAccount account = null;
        for (final Integer identifier : mListFeaturedItems) {
            account = getClientAccountWithIdentifier(identifier.longValue());
            if (account != null) {
                mListBackupItems.add(account);

            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#refreshListClientAccountWithoutBackup
     * ()
     */
    @Override
    public void refreshListClientAccountWithoutBackup(final boolean clearListBackup) {
        if (mListBackupItems.size() > 0) {
            // removeAll matches by ClientAccount.equals, so each backup item removes every equal
            // entry from the data list.
            mListDataAccount.removeAll(mListBackupItems);

            // Limpa backup.
            if (clearListBackup) {
                mListBackupItems.clear();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#restoreBackupListClientAccount
     * ()
     */
    @Override
    public void restoreBackupListClientAccount() {
        if (mListBackupItems.size() > 0) {
            // Restored accounts are appended at the end, so their earlier positions in the list
            // are not kept.
            mListDataAccount.addAll(mListBackupItems);
            mListBackupItems.clear();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#cloneBackupListClientAccount()
     */
    @Override
    public ArrayList<ClientAccount> cloneBackupListClientAccount() {
        // This is a shallow copy. The list is new, but the ClientAccount objects are shared with
        // the backup.
        return (ArrayList<ClientAccount>) mListBackupItems.clone();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Sempre salve a conta na posiçao
        final ClientAccount currentClientAccount = mListDataAccount.get(position);
        final ClientAccount clientAccount = getClientAccount();

        ClientAccountItemView viewClientAccountItem;

        // Only the row at position 0 is built with false for the second constructor flag. Every
        // other row gets true.
        if (position == 0) {
            viewClientAccountItem = new ClientAccountItemView(getContext(), false, clientAccount.getClientSegment());
        } else {
            viewClientAccountItem = new ClientAccountItemView(getContext(), true, clientAccount.getClientSegment());

        }

        // -- Define identificador unico para cada item
        viewClientAccountItem.setIndicator("position" + position);
        viewClientAccountItem.setNotificationCounter(mNotificationCounter);

        // -- Define o listener da ação de segurar chamando a action listener()
        // -- Tentando garantir que todos os filhos tenham o listener, não é o
        // ideal !!!
        viewClientAccountItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                return actionOnLongClick(v);
            }
        });

        // The long-press listener is attached to the front view as well. It forwards the parent,
        // which is the item view, so both targets produce the same action.
        viewClientAccountItem.getFrontView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {
                final View v1 = (View) v.getParent();
                return actionOnLongClick(v1);
            }
        });

        // -- Define o listener da ação de clique chamando a action listener()
        // -- Tentando garantir que todos os filhos tenham o listener, não é o
        // ideal !!!
        viewClientAccountItem.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final View v1 = (View) v.getParent();

                // Inside edit mode, a tap toggles selection through the hold path. Outside it, a
                // tap selects the account.
                if (v1 instanceof ClientAccountItemView) {
                    if (mEditMode) {
                        actionOnLongClick(v1);
                    } else {
                        handleListeners(v1);
                    }
                }
            }
        });
        viewClientAccountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v instanceof ClientAccountItemView) {
                    if (mEditMode) {
                        actionOnLongClick(v);
                    } else {
                        handleListeners(v);
                    }
                }
            }
        });

        if (mEAccountSegment != null) {
            viewClientAccountItem.setSegment(mEAccountSegment);
        }

        // The row height is 93 dp converted to pixels for the current density, for example 186 px
        // at density 2.0.
        viewClientAccountItem.configureItem(currentClientAccount,
                (int) AndroidUtil.convertDipToPixel(HEIGHT_DP_DEFAULT_ACCOUNT, getContext()));
        viewClientAccountItem.setBaseSwipeListViewListener(mSwipeListener);

        final Long identifierLong = currentClientAccount.getIdentifierLong();       
        // A null identifier is mapped to -1, the same value the lookup methods treat as "no
        // account".
        final Integer identifierInt = identifierLong == null ? -1 : identifierLong.intValue();

        // Selected rows get the highlight, and any revealed back view is closed. Rows pending in
        // the backup list get their back view revealed. All other rows are reset and dropped from
        // the backup.
        if (mListFeaturedItems != null && mListFeaturedItems.contains(identifierInt)) {

            if (viewClientAccountItem.getBackView().getVisibility() == View.VISIBLE) {
                mListView.getTouchListener().generateCloseAnimate(viewClientAccountItem.getFrontView(),
                        viewClientAccountItem.getBackView(), 0, null, position + 1);
            }
            // Outside edit mode, a featured id is removed and the hold action is re-run, so the
            // selection goes through the same path as a user hold.
            if (!mEditMode) {
                // Remove da lista de selecionados e executa a actionOnLongClick
                mListFeaturedItems.remove(identifierInt);
                actionOnLongClick(viewClientAccountItem);
            }

            viewClientAccountItem.setBackgroundColor(getContext().getResources().getColor(
                    android.R.color.holo_blue_light));

        } else if (mListBackupItems.contains(currentClientAccount) && mListView != null && mLastModeIsEditMode == false) {
            if (viewClientAccountItem.getBackView().getVisibility() == View.INVISIBLE) {
                mListView.getTouchListener().generateRevealAnimate(viewClientAccountItem.getFrontView(),
                        viewClientAccountItem.getBackView(), 0);
            }

        } else {
            // tem que tirar do backup.
            if (viewClientAccountItem.getBackView().getVisibility() == View.VISIBLE) {
                viewClientAccountItem.getFrontView().setVisibility(View.VISIBLE);
                viewClientAccountItem.getBackView().setVisibility(View.INVISIBLE);
                mListView.getTouchListener().generateCloseAnimate(viewClientAccountItem.getFrontView(),
                        viewClientAccountItem.getBackView(), 0, null, position + 1);
            }

            // A row that reaches this branch must not stay in the backup list. Otherwise it would
            // be revealed again on the next rebind.
            if (mListBackupItems.contains(currentClientAccount)) {
                mListBackupItems.remove(currentClientAccount);
            }

            viewClientAccountItem.setBackgroundColor(0x00000000);
        }

        postUpdateView(viewClientAccountItem, currentClientAccount);

        return viewClientAccountItem;

    }

    private void postUpdateView(final ClientAccountItemView viewClientAccountItem,
            final ClientAccount currentClientAccount) {
        // The Handler is bound to the looper of the calling thread, which is normally the main
        // thread during getView. The badge is refreshed 100 ms after the row is bound.
        final Handler handlerClient = new Handler();
        handlerClient.postDelayed(new Runnable() {

            @Override
            public void run() {
                viewClientAccountItem.updateBadgeImage(currentClientAccount);
            }
        }, 100);
    }

    private ClientAccount getClientAccount() {
        ClientAccount clientAccount = null;
        try {
            // The last logged account is read only when segmentation listeners exist. Otherwise
            // the default is used.
            if (getSegmentationListener() != null && getSegmentationListener().isEmpty() == false) {
                clientAccount = SqliteClientAccountRepository.getSharedInstance(getContext()).getLastLogged();
            }

            // The fallback is a SegmentedClientAccount with PESSOA_FISICA. The finally block
            // guarantees a non-null result on every path, including unexpected exceptions.
            if (clientAccount == null) {
                clientAccount = new SegmentedClientAccount();
                clientAccount.setClientSegment(EAccountSegment.PESSOA_FISICA);
            }

        } catch (final CouldNotFindException e) {
            BBLog.e(TAG, "getClientAccount()", e);
            if (clientAccount == null) {
                clientAccount = new SegmentedClientAccount();
                clientAccount.setClientSegment(EAccountSegment.PESSOA_FISICA);
            }
        } finally {
            if (clientAccount == null) {
                clientAccount = new SegmentedClientAccount();
                clientAccount.setClientSegment(EAccountSegment.PESSOA_FISICA);
            }
        }
        return clientAccount;
    }

    private void handleListeners(final View view) {
        if (view != null) {
            final ClientAccountItemView clientAccountItemView = (ClientAccountItemView) view;
            ClientAccount account = getClientAccountWithIdentifier(clientAccountItemView.getAccountIdentifier());

            try {
                // If the repository search fails, the account found in the in-memory list is kept.
                account = SqliteClientAccountRepository.getSharedInstance(getContext()).search(account);
            } catch (CouldNotFindException e) {
                BBLog.e(TAG, "handleListeners", e);
            }

            if (mAccountManagerViewListener != null) {
                mAccountManagerViewListener.onAccountSelectedInAccountManager(account);
            }

            // The listeners get the list's read-only view, so they cannot change it while it is
            // being iterated.
            List<SegmentationListener> segmentationListeners = getSegmentationListener();
            for (SegmentationListener segmentationListener : segmentationListeners) {
                segmentationListener.onSegmentationChanged(account.getClientSegment());
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public ClientAccount getItem(final int position) {
        final ClientAccount currentItem = mListDataAccount.get(position);
        return currentItem;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // The item id is the account identifier, not the position.
        final ClientAccount currentItem = mListDataAccount.get(position);
        return currentItem.getIdentifierLong();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
        return mListDataAccount.size();
    }

    // Methods - Descrita na InnerInterface
    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#getClientAccountWithIdentifier
     * (long)
     */
    @Override
    public ClientAccount getClientAccountWithIdentifier(final long identifier) {
        long id;
        ClientAccount account = null;
        // The value -1 is a sentinel for "no identifier" and always yields null.
        if (identifier != -1) {
            for (final ClientAccount _account : mListDataAccount) {
                id = _account.getIdentifierLong();
                if (id == identifier) {
                    account = _account;
                    break;
                }
            }
        }
        return account;
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#getClientAccountWithIdentifierFromBackupList
     * (long)
     */
    @Override
    public ClientAccount getClientAccountWithIdentifierFromBackupList(final long identifier) {
        long id;
        ClientAccount account = null;
        // The same -1 sentinel as the data-list lookup applies here, but this searches only the
        // backup list.
        if (identifier != -1) {
            for (final ClientAccount _account : mListBackupItems) {
                id = _account.getIdentifierLong();
                if (id == identifier) {
                    account = _account;
                    break;
                }
            }
        }
        return account;
    }

    // Methods - Descrita na InnerInterface
    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#removeClientAccountWithIdentifier
     * (long)
     */
    @Override
    public void removeClientAccountWithIdentifier(final long identifier) {
        long id;
        for (final ClientAccount _account : mListDataAccount) {
            id = _account.getIdentifierLong();
            if (id == identifier) {
                // Removing while iterating with for-each is only valid because the loop breaks
                // right away. Continuing would throw ConcurrentModificationException. Only the
                // first account with this identifier is removed.
                this.mListDataAccount.remove(_account);
                break;
            }
        }
    }

    // Methods - Descrita na InnerInterface
    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#removeClientAccountWithIdentifier
     * (java.util.List)
     */
    @Override
    public void removeClientAccountWithIdentifier(final List<Long> identifierList) {
        long id;
        // Null identifiers are skipped. For each id, only the first matching account is removed,
        // and the break avoids ConcurrentModificationException.
        for (final Long l : identifierList) {
            if (l != null) {
                for (final ClientAccount _account : mListDataAccount) {
                    id = _account.getIdentifierLong();
                    // The Long is unboxed, so this compares values, not references.
                    if (id == l) {
                        this.mListDataAccount.remove(_account);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<ClientAccount> getData() {
        return mListDataAccount;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(final boolean editMode) {
        this.mEditMode = editMode;
    }

    @Override
    public View getUndoBar() {
        return mUndoBar;
    }

    public void setUndoBar(final View undoBar) {
        this.mUndoBar = undoBar;

        // -- Diz ao listener do editMode que esta UndoBar a controla.
        mEditModeListener.setUndoView(mUndoBar);

        // A new undo bar re-shows the pending undo if one was visible before the view was
        // recreated.
        if (mUndoIsVisible) {
            mEditModeListener.restoreUndoBar();
        }
    }

    public AccountManagerViewListener getAccountManagerViewListener() {
        return mAccountManagerViewListener;
    }

    public void setAccountManagerViewListener(final AccountManagerViewListener listener) {
        this.mAccountManagerViewListener = listener;
    }

    public void addSegmentationListener(final SegmentationListener segmentationListener) {
        if (mSegmentationListeners == null) {
            mSegmentationListeners = new ArrayList<SegmentationListener>();
        }
        // Duplicate listeners are not filtered, so a listener added twice is notified twice.
        mSegmentationListeners.add(segmentationListener);
    }

    public List<SegmentationListener> getSegmentationListener() {
        if (mSegmentationListeners == null) {
            mSegmentationListeners = new ArrayList<SegmentationListener>();
        }
        // This returns a read-only view backed by the live list. Listeners added later appear in
        // it.
        return Collections.unmodifiableList(mSegmentationListeners);
    }

    /**
     * Retorna o {@link BaseSwipeListViewListener} usado no controle de gestos {@link SwipeListView}.
     * 
     * @return {@link BaseSwipeListViewListener}.
     */
    public BaseSwipeListViewListener getSwipeListener() {
        return this.mSwipeListener;
    }

    /**
     * Define o {@link BaseSwipeListViewListener} usado no controle de gestos {@link SwipeListView}.
     * 
     * @param swipeListener {@link BaseSwipeListViewListener}.
     */
    public void setSwipeListener(final BaseSwipeListViewListener swipeListener) {
        this.mSwipeListener = swipeListener;
    }

    public SwipeListView getSwipeListView() {
        return mListView;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    public void setListView(final SwipeListView listView) {
        this.mListView = listView;

        // Each new list view re-runs the edit-mode and scroll-position restore.
        registerOnFinishLoad();
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    public void setActionMode(final ActionMode actionMode) {
        this.mActionMode = actionMode;
    }

    public EditActionModeCallBack getEditActionModeCallback() {
        return mEditModeListener;
    }

    @Override
    public void setEditActionModeCallback(final EditActionModeCallBack mCallback) {
        this.mEditModeListener = mCallback;
    }

    public ArrayList<Integer> getFeaturedItem() {
        return mListFeaturedItems;
    }

    public void setFeaturedItem(final ArrayList<Integer> sSelectedItem) {
        // This stores the caller's list itself, so changes on either side are shared.
        this.mListFeaturedItems = sSelectedItem;
    }

    public int sizeFeaturedItems() {
        return mListFeaturedItems.size();
    }

    public boolean exitEditMode() {
        boolean exited = false;
        if (mEditMode) {
            // The selection is cleared before the counter update, so the action mode shows zero.
            // mActionMode and mListView must be set before this is called.
            mListFeaturedItems.clear();
            mEditModeListener.clearSelectedIdentifierAccount();
            mListView.setDividerHeight(0);
            mEditMode = false;
            mLastModeIsEditMode = false;
            // Finishing the action mode ends the contextual bar that was started when edit mode
            // was entered.
            mActionMode.finish();

            // -- Libera o swipe.
            mListView.setSwipeMode(2);
            mEditModeListener.updateCounterWithListInteger(mListFeaturedItems);
            this.notifyDataSetChanged();
            exited = true;
        }

        return exited;
    }

    private boolean actionOnLongClick(final View view) {

        final ClientAccountItemView clientAccountItemView = (ClientAccountItemView) view;
        ClientAccount account = getClientAccountWithIdentifier(clientAccountItemView.getAccountIdentifier());

        try {
            account = SqliteClientAccountRepository.getSharedInstance(getContext()).search(account);
        } catch (final CouldNotFindException e) {           
            BBLog.e(TAG, "handleListeners", e);
        }

        if (mAccountManagerViewListener != null) {
            mAccountManagerViewListener.onAccountHoldInAccountManager(account);
        }

        List<SegmentationListener> segmentationListeners = getSegmentationListener();
        for (SegmentationListener segmentationListener : segmentationListeners) {
            segmentationListener.onSegmentationChanged(account.getClientSegment());
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#forceHideToastUndoSwipe()
     */
    @Override
    public void forceHideToastUndoSwipe() {
        if (mSwipeListener != null) {
            mSwipeListener.forceHideToastUndo();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#forceHideToastUndoActionBar
     * ()
     */
    @Override
    public void forceHideToastUndoActionBar() {
        if (mEditModeListener != null) {
            mEditModeListener.forceHideToastUndo();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#setSwipeMode(int)
     */
    @Override
    public void setSwipeMode(final int swipeMode) {
        if (mListView != null) {
            this.mListView.setSwipeMode(swipeMode);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#setDividerHeight(int)
     */
    @Override
    public void setDividerHeight(final int height) {
        if (mListView != null) {
            this.mListView.setDividerHeight(height);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#setUndoIsVisible(boolean)
     */
    @Override
    public void setUndoIsVisible(final boolean isVisible) {
        this.mUndoIsVisible = isVisible;
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#clearSelectedItem()
     */
    @Override
    public void clearSelectedItem() {
        // Clearing the selection does not leave edit mode or refresh the list. Callers notify the
        // adapter themselves.
        if (mListFeaturedItems.size() > 0) {
            mListFeaturedItems.clear();
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#clearDataClientList()
     */
    @Override
    public void clearDataClientList() {
        if (mListDataAccount.size() > 0) {
            mListDataAccount.clear();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#indexOfClientAccountInDataClientList
     * (br.com.bb.android.accountmanager.ClientAccount)
     */
    @Override
    public int indexOfClientAccountInDataClientList(final ClientAccount clientAccount) {
        return mListDataAccount.indexOf(clientAccount);
    }

    @Override
    public void notifyDataSetChanged() {
        // Adapter notifications must run on the main thread. From any other thread, the call is
        // posted to the main looper and re-enters this method, which then takes the super branch.
        if (isMainThread()) {
            super.notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        // This uses the same main-thread redirect as notifyDataSetChanged.
        if (isMainThread()) {
            super.notifyDataSetInvalidated();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    private boolean isMainThread() {
        // The check is true only when the current thread's looper is the main looper. Threads
        // without a looper return null here, which also counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#removeFromDataBaseTheBackupList
     * ()
     */
    @Override
    public boolean removeFromDataBaseTheBackupList() {
        boolean sucess = false;

        if (this.mListBackupItems != null && this.mListBackupItems.size() > 0) {
            try {
                // The first failure stops the loop and the method returns false. Accounts already
                // handled before that point stay removed.
                for (final ClientAccount account : this.mListBackupItems) {
                    account.removeLogon(getContext());
                }

                sucess = true;
            } catch (final Exception e) {
                BBLog.e(AccountManagerViewAdapter.class.getSimpleName(), "", e);
            }
        }

        return sucess;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener#addBackupListToDataBase()
     */
    @Override
    public boolean addBackupListToDataBase() {
        boolean sucess = false;
        if (this.mListBackupItems != null && this.mListBackupItems.size() > 0) {
            try {
                for (final ClientAccount account : this.mListBackupItems) {
                    // The old identifier is cleared before saving, so each account is stored with
                    // a fresh identity. The loop aborts on the first failure, just like the
                    // removal loop.
                    account.setIdentifier(null);
                    account.saveLogon(getContext());
                }

                sucess = true;
            } catch (final Exception e) {
                BBLog.e(AccountManagerViewAdapter.class.getSimpleName(), "", e);
            }
        }

        return sucess;
    }

    public void setClientDefaultSegmentation(final EAccountSegment eAccountSegment) {
        this.mEAccountSegment = eAccountSegment;

    }

    public void setNotificationCounter(final NotificationCounter notificationCounter) {
        this.mNotificationCounter = notificationCounter;
    }

    public void setSegmentationListeners(final List<SegmentationListener> segmentationListeners) {
        // This replaces the list reference, and the caller's list is used directly from then on.
        mSegmentationListeners = segmentationListeners;
    }

}
