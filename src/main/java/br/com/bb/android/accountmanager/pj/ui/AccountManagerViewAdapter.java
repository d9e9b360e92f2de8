/*
 * Turns a mutable list of PJ client accounts, loaded from the SQLite repository at construction,
 * into swipeable row views, and switches the list between normal mode and an action-mode edit
 * mode. Long clicks, or plain clicks while editing, toggle an account's selection. Each selection
 * is tracked both as an int identifier in the featured list and inside the edit callback, and edit
 * mode ends when the callback's selection is empty. Removals are staged by moving accounts into a
 * backup list, which can be restored, deleted from the database or saved again. Dataset
 * notifications are always delivered on the main thread.
 */
package br.com.bb.android.accountmanager.pj.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.pj.persistence.SqliteClientAccountPJRepository;
import br.com.bb.android.accountmanager.pj.ui.callback.AccountRemovedObserver;
import br.com.bb.android.accountmanager.pj.ui.callback.EditActionModeCallBack;
import br.com.bb.android.accountmanager.ui.ClientAccountItemView;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.swipe.BaseSwipeListViewPJListener;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Adapter responsável por criar a lista de contas
 */
public class AccountManagerViewAdapter extends ArrayAdapter<ClientAccountPJ>
		implements AccountManagerAdapterListener {

	/**
	 * Rows come from this list rather than from ArrayAdapter's own storage: getCount, getItem,
	 * getItemId and getView all read it.
	 */
	private List<ClientAccountPJ> mListDataAccount;
	/**
	 * Field initialisers run after super(), so getContext() already returns the context here; the
	 * callback receives this adapter.
	 */
	private EditActionModeCallBack mEditModeListener = new EditActionModeCallBack(
			getContext(), this);
	private boolean mEditMode;
	private AccountManagerViewListener mAccountManagerViewListener;
	private AccountManagerListListener mAccountManagerListListener;
	private AccountRemovedObserver mAccountRemovedObservers;
	private ActionMode mActionMode;
	private View mUndoBar;
	private SwipeListView mListView;
	private BaseSwipeListViewPJListener mSwipeListener;
	/**
	 * Selected identifiers narrowed to Integer, so lookups must box an int, not a long, or
	 * contains never matches.
	 */
	private ArrayList<Integer> mListFeaturedItems = new ArrayList<Integer>();
	/**
	 * Accounts staged for removal: taken out of mListDataAccount by
	 * refreshListClientAccountWithoutBackup and put back by restoreBackupListClientAccount.
	 */
	private ArrayList<ClientAccountPJ> mListBackupItems = new ArrayList<ClientAccountPJ>();
	/**
	 * Set when edit mode starts; cleared when it ends and by any backup add or remove. getView
	 * resets rows to normal while it is set, even if their account is in the backup.
	 */
	private boolean mLastModeIsEditMode = false;
	private static final String TAG = AccountManagerViewAdapter.class.getName();

	/**
	 * Row to scroll to once the list view is ready; 0 means no scroll.
	 */
	private int mFirstPositionListViewTemp = 0;
	public boolean mUndoIsVisible;
	/**
	 * Row height in dp, converted to pixels for every row in getView.
	 */
	public static final int HEIGHT_DP_DEFAULT_ACCOUNT = 93;
	
	private EAccountSegment mEAccountSegment = null;

	/**
	 * If the repository throws, the adapter starts with an empty list rather than null.
	 */
	public AccountManagerViewAdapter(Context context, int resource,
			int textViewResourceId) {

		super(context, resource, textViewResourceId);
		SqliteClientAccountPJRepository repo = SqliteClientAccountPJRepository
				.getSharedInstance(context);

		try {
			mListDataAccount = repo.listAllLogonAccounts();
		} catch (CouldNotListAllException e) {
			mListDataAccount = new ArrayList<ClientAccountPJ>();
		}

	}

	public AccountRemovedObserver getAccountRemovedObservers() {

		return mAccountRemovedObservers;
	}

	public void setAccountRemovedObservers(
			AccountRemovedObserver accountRemovedObservers) {

		this.mAccountRemovedObservers = accountRemovedObservers;
	}

	public void removeAccountRemovedObservers() {

		this.mAccountRemovedObservers = null;
	}

	public AccountManagerListListener getAccountManagerListListener() {

		return mAccountManagerListListener;
	}

	public void setAccountManagerListListener(
			AccountManagerListListener accountManagerListListener) {
		this.mAccountManagerListListener = accountManagerListListener;
	}

	public void setFirstPositionListViewTemp(int firstPositionListViewTemp) {

		mFirstPositionListViewTemp = firstPositionListViewTemp;
	}

	public boolean lastModeIsEditMode() {

		return mLastModeIsEditMode;
	}

	public void setLastModeIsEditMode(boolean isLastModeIsEditMode) {

		mLastModeIsEditMode = isLastModeIsEditMode;
	}

	/**
	 * Posting defers the work until the list view is ready. If featured identifiers exist while
	 * edit mode is off (for example, set through setFeaturedItem before setListView), it re-enters
	 * edit mode and refreshes the counter from the featured list.
	 */
	private void registerOnFinishLoad() {

		if (mListView != null) {
			mListView.post(new Runnable() {

				public void run() {

					if (!isEditMode() && sizeFeaturedItems() > 0
							&& mEditModeListener != null) {
						mListView.setSwipeMode(0);
						mEditModeListener.setUndoView(mUndoBar);

						// The context must be an Activity, otherwise this cast throws
						// ClassCastException.
						mActionMode = ((Activity) getContext())
								.startActionMode(mEditModeListener);

						mEditMode = true;

						mLastModeIsEditMode = true;

						mEditModeListener
								.updateCounterWithListInteger(mListFeaturedItems);
					}

					if (mFirstPositionListViewTemp != 0) {
						mListView.setSelection(mFirstPositionListViewTemp);
					}
				}
			});
		}
	}

	/**
	 * Example: identifier 5L becomes Integer 5 and matches an entry added as an int 5.
	 */
	public boolean containsInFeaturedList(long identifier) {

		Integer id = Integer.valueOf((int) (identifier));
		boolean contains = mListFeaturedItems.contains(id);
		return contains;
	}

	public void addAllClientAccountBackup(ArrayList<ClientAccountPJ> bkp) {

		// Null or empty input leaves the backup untouched; unlike addClientAccountBackup,
		// duplicates are not filtered.
		if (bkp != null && bkp.size() > 0) {
			mListBackupItems.addAll(bkp);
		}
	}

	public void addClientAccountBackup(ClientAccountPJ acc) {

		// Resetting the flag makes getView show backed-up rows revealed instead of resetting them
		// and dropping them from the backup.
		mLastModeIsEditMode = false;

		// contains uses equals, so an equal account is not added a second time.
		if (acc != null && !mListBackupItems.contains(acc)) {
			mListBackupItems.add(acc);
		}
	}

	public ArrayList<Long> getBackupListIdentifiers() {
		ArrayList<Long> listTemp = new ArrayList<Long>(mListBackupItems.size());

		for (ClientAccountPJ account : mListBackupItems) {
			listTemp.add(account.getIdentifier());
		}

		return listTemp;
	}

	public void removeClientAccountBackup(ClientAccountPJ acc) {

		mLastModeIsEditMode = false;
		mListBackupItems.remove(acc);
	}

	public void clearListClientAccountBackup() {

		if (mListBackupItems.size() > 0) {
			mListBackupItems.clear();
		}
	}

	/**
	 * Replaces any earlier backup with a snapshot of the whole data list.
	 */
	public void backupListClientAccount() {

		mListBackupItems.clear();
		mListBackupItems.addAll(mListDataAccount);
	}

	/**
	 * Resolves each featured int identifier against the data list; identifiers no longer present
	 * are skipped.
	 */
	public void backupListClientAccountWithFeaturedItems() {

		mListBackupItems.clear();
		for (Integer identifier : mListFeaturedItems) {
			ClientAccountPJ account = getClientAccountWithIdentifier(identifier
					.longValue());
			if (account != null) {
				mListBackupItems.add(account);
			}
		}
	}

	/**
	 * removeAll matches by equals; keeping the backup (clearListBackup false) lets it still be
	 * restored or committed.
	 */
	public void refreshListClientAccountWithoutBackup(boolean clearListBackup) {

		if (mListBackupItems.size() > 0) {
			mListDataAccount.removeAll(mListBackupItems);

			if (clearListBackup) {
				mListBackupItems.clear();
			}
		}
	}

	/**
	 * Restored accounts are appended at the end of the data list, not put back at their old
	 * positions.
	 */
	public void restoreBackupListClientAccount() {

		if (mListBackupItems.size() > 0) {
			mListDataAccount.addAll(mListBackupItems);
			mListBackupItems.clear();
		}
	}

	/**
	 * Shallow copy: the list is new but the account objects are shared with the backup.
	 */
	public ArrayList<ClientAccountPJ> cloneBackupListClientAccount() {

		return (ArrayList<ClientAccountPJ>) mListBackupItems.clone();
	}

	/**
	 * Listeners are attached only when a new view is created; recycled views keep theirs. Each
	 * bound row then takes one of three states: selected (blue, back view closed), normal
	 * (transparent, back view closed, account dropped from the backup) or backed-up (back view
	 * revealed).
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ClientAccountItemView viewClientAccountItem = ((ClientAccountItemView) convertView);
		ClientAccountPJ currentClientAccount = mListDataAccount.get(position);

		if (viewClientAccountItem == null) {

			// Only a view created for position 0 gets false as the second argument; recycled views
			// keep the flag they were created with.
			if (position == 0) {
				viewClientAccountItem = new ClientAccountItemView(getContext(),
						false, null);
			} else {
				viewClientAccountItem = new ClientAccountItemView(getContext(),
						true, null);
			}

			viewClientAccountItem.setIndicator("position" + position);
			viewClientAccountItem
					.setOnLongClickListener(new View.OnLongClickListener() {

						public boolean onLongClick(View v) {

							return actionOnLongClick(v);
						}
					});
			// Events on the front view are forwarded to its parent, expected to be the
			// ClientAccountItemView.
			viewClientAccountItem.getFrontView().setOnLongClickListener(
					new View.OnLongClickListener() {

						public boolean onLongClick(View v) {

							View v1 = (View) v.getParent();
							return actionOnLongClick(v1);
						}
					});
			viewClientAccountItem.getFrontView().setOnClickListener(
					new View.OnClickListener() {
						// In edit mode a click toggles selection like a long click; otherwise it
						// opens the account.
						public void onClick(View v) {

							View v1 = (View) v.getParent();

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

				public void onClick(View v) {

					if (v instanceof ClientAccountItemView) {

						if (mEditMode) {
							actionOnLongClick(v);
						} else {
							handleListeners(v);
						}
					}
				}
			});
		}

		if (mEAccountSegment != null) {
			viewClientAccountItem.setSegment(mEAccountSegment);
		}
		viewClientAccountItem
				.configureItem(currentClientAccount, (int) AndroidUtil
						.convertDipToPixel(HEIGHT_DP_DEFAULT_ACCOUNT,
								getContext()), true);
		viewClientAccountItem.setBaseSwipeListViewPJListener(mSwipeListener);

		Long identifierLong = currentClientAccount.getIdentifier();
		Integer identifierInt = null;

		// A missing identifier maps to -1, the same value getClientAccountWithIdentifier treats as
		// no account.
		if (identifierLong == null) {
			identifierInt = -1;
		} else {
			identifierInt = identifierLong.intValue();
		}

		if (mListFeaturedItems != null
				&& mListFeaturedItems.contains(identifierInt)) {

			if (viewClientAccountItem.getBackView().getVisibility() == View.VISIBLE) {
				mListView.getTouchListener().generateCloseAnimate(
						viewClientAccountItem.getFrontView(),
						viewClientAccountItem.getBackView(), 0, null,
						position + 1);
			}

			// A featured row bound outside edit mode restarts it. The identifier is dropped first,
			// and actionOnLongClick then starts edit mode and toggles the row, adding its id back
			// when the callback has it unselected.
			if (!mEditMode) {
				mListFeaturedItems.remove(identifierInt);
				actionOnLongClick(viewClientAccountItem);
			}

			viewClientAccountItem.setBackgroundColor(getContext()
					.getResources().getColor(android.R.color.holo_blue_light));
		} else if (!mListBackupItems.contains(currentClientAccount)
				|| mListView == null || mLastModeIsEditMode) {

			if (viewClientAccountItem.getBackView().getVisibility() == View.VISIBLE) {
				viewClientAccountItem.getFrontView().setVisibility(
						View.VISIBLE);
				viewClientAccountItem.getBackView().setVisibility(View.INVISIBLE);
				mListView.getTouchListener().generateCloseAnimate(
						viewClientAccountItem.getFrontView(),
						viewClientAccountItem.getBackView(), 0, null,
						position + 1);
			}

			if (mListBackupItems.contains(currentClientAccount)) {
				mListBackupItems.remove(currentClientAccount);
			}

			viewClientAccountItem.setBackgroundColor(Color.TRANSPARENT);
		} else if (viewClientAccountItem.getBackView().getVisibility() == View.INVISIBLE) {

			mListView.getTouchListener().generateRevealAnimate(
					viewClientAccountItem.getFrontView(),
					viewClientAccountItem.getBackView(), 0);
		}

		return viewClientAccountItem;
	}

	/**
	 * Looks the account up in the data list, then reloads it from the repository; if that search
	 * fails, the in-memory account is passed on instead.
	 */
	private void handleListeners(View view) {
		ClientAccountItemView clientAccountItemView = ((ClientAccountItemView) view);
		ClientAccountPJ account = getClientAccountWithIdentifier(clientAccountItemView
				.getAccountIdentifier());

		try {
			account = SqliteClientAccountPJRepository.getSharedInstance(
					getContext()).search(account);
		} catch (CouldNotFindException e) {
			BBLog.e(TAG, "handleListeners", e);
		}

		if (mAccountManagerViewListener != null) {
			mAccountManagerViewListener
					.onAccountSelectedInAccountManager(account);
		}
	}

	/**
	 * Reads mListDataAccount, not ArrayAdapter's internal list.
	 */
	public ClientAccountPJ getItem(int position) {

		ClientAccountPJ currentItem = mListDataAccount.get(position);
		return currentItem;
	}

	public long getItemId(int position) {

		ClientAccountPJ currentItem = mListDataAccount.get(position);
		return currentItem.getIdentifier();
	}

	public int getCount() {

		return mListDataAccount.size();
	}

	public ClientAccountPJ getClientAccountWithIdentifier(long identifier) {

		ClientAccountPJ account = null;
		if (identifier != -1) {
			for (ClientAccountPJ _account : mListDataAccount) {
				Long id = _account.getIdentifier();

				// Comparing a Long with a long unboxes it, so values are compared, not references.
				if (id == identifier) {
					account = _account;
					break;
				}
			}
		}

		return account;
	}

	public ClientAccountPJ getClientAccountWithIdentifierFromBackupList(
			long accountIdentifier) {

		ClientAccountPJ account = null;
		if (accountIdentifier != -1) {
			for (ClientAccountPJ _account : mListBackupItems) {
				Long id = _account.getIdentifier();
				if (id == accountIdentifier) {
					account = _account;
					break;
				}
			}
		}

		return account;
	}

	/**
	 * Removes only the first match and breaks at once, because continuing the for-each after
	 * remove would throw ConcurrentModificationException.
	 */
	public void removeClientAccountWithIdentifier(long identifier) {

		for (ClientAccountPJ _account : mListDataAccount) {
			long id = _account.getIdentifier();
			if (id == identifier) {
				mListDataAccount.remove(_account);
				break;
			}
		}
	}

	/**
	 * Null entries are skipped; each identifier removes at most one account, with the same break
	 * right after remove.
	 */
	public void removeClientAccountWithIdentifier(List<Long> identifierList) {

		for (Long identifier : identifierList) {
			if (identifier != null) {
				for (ClientAccountPJ _account : mListDataAccount) {
					long id = _account.getIdentifier();
					if (id == identifier.longValue()) {
						mListDataAccount.remove(_account);
						break;
					}
				}
			}
		}
	}

	/**
	 * Toggles one row's selection, starting edit mode on the first selection and ending it when
	 * the callback's selection becomes empty. Exceptions are logged and swallowed, and the method
	 * always returns true, so the long click counts as consumed.
	 */
	private boolean actionOnLongClick(View _v) {

		boolean mExistItem;
		boolean retorno = true;

		try {
			forceHideToastUndoSwipe();

			ClientAccountItemView mItem = ((ClientAccountItemView) _v);

			mListView.setSwipeMode(0);

			if (!mEditMode) {

				mEditModeListener.setUndoView(mUndoBar);

				mActionMode = ((Activity) getContext())
						.startActionMode(mEditModeListener);

				mEditMode = true;

				mLastModeIsEditMode = true;
			}

			ClientAccountPJ account = mEditModeListener
					.getSelectedItemWithIdentifier(mItem.getAccountIdentifier());

			// Selection state is read from the callback, not from mListFeaturedItems, so both must
			// be updated together below.
			mExistItem = account == null ? false : true;

			if (!mExistItem) {

				mItem.setBackgroundColor(getContext().getResources().getColor(
						android.R.color.holo_blue_light));

				mEditModeListener.addSelectedIdentifierAccount(mItem
						.getAccountIdentifier());

				// na swipe list view pj o identificador não ta em long
				mListFeaturedItems.add(mItem.getId());

				mEditModeListener
						.updateCounterWithListInteger(mListFeaturedItems);
			} else {

				mItem.setBackgroundColor(Color.TRANSPARENT);
				mEditModeListener
						.removeSelectedIdentifierAccount(account.getIdentifier());
				// na swipe list view pj o identificador não ta em long
				if (mListFeaturedItems.contains(mItem.getId())) {

					// Integer.valueOf forces remove(Object); passing the int would call remove(int
					// index) and drop the wrong element.
					mListFeaturedItems.remove(Integer.valueOf(mItem.getId()));
				}

				mEditModeListener
						.updateCounterWithListInteger(mListFeaturedItems);
			}

			// Edit mode ends here as in exitEditMode, except the lists are already empty and no
			// notification is sent.
			if (mEditModeListener.sizeSelectedIdentifierAccount() == 0) {
				mListView.setDividerHeight(0);
				mEditMode = false;
				mLastModeIsEditMode = false;
				mActionMode.finish();
				mListView.setSwipeMode(2);
			}

		} catch (Exception e) {
			BBLog.e(AccountManagerViewAdapter.class.getSimpleName(), "", e);
		}

		return retorno;
	}

	public void forceHideToastUndoSwipe() {
		if (mSwipeListener != null) {

			mSwipeListener.forceHideToastUndo();
		}
	}

	public void forceHideToastUndoActionBar() {
		if (mEditModeListener != null) {

			mEditModeListener.forceHideToastUndo();
		}
	}

	public void setSwipeMode(int swipeMode) {
		if (mListView != null) {
			mListView.setSwipeMode(swipeMode);
		}
	}

	public void setDividerHeight(int height) {
		if (mListView != null) {
			mListView.setDividerHeight(height);
		}
	}

	public void setUndoIsVisible(boolean isVisible) {

		this.mUndoIsVisible = isVisible;
	}

	public void clearSelectedItem() {

		if (mListFeaturedItems.size() > 0) {
			mListFeaturedItems.clear();
		}
	}

	public void clearDataClientList() {

		if (mListDataAccount.size() > 0) {
			mListDataAccount.clear();
		}
	}

	public int indexOfClientAccountInDataClientList(
			ClientAccountPJ clientAccount) {

		return mListDataAccount.indexOf(clientAccount);
	}

	/**
	 * Calls from other threads are reposted to the main looper and re-enter this method there, so
	 * the super call only ever runs on the main thread.
	 */
	public void notifyDataSetChanged() {

		if (isMainThread()) {
			super.notifyDataSetChanged();
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {

					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Same main-thread reposting as notifyDataSetChanged.
	 */
	public void notifyDataSetInvalidated() {

		if (isMainThread()) {
			super.notifyDataSetInvalidated();
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {

					notifyDataSetInvalidated();
				}
			});
		}
	}

	private boolean isMainThread() {

		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Stops at the first exception, so later accounts are not removed and false is returned.
	 */
	public boolean removeFromDataBaseTheBackupList() {

		boolean sucess = false;

		if (mListBackupItems != null && mListBackupItems.size() > 0) {
			try {
				for (ClientAccountPJ account : mListBackupItems) {
					account.removeLogon(getContext());
				}

				sucess = true;
			} catch (Exception e) {
				BBLog.e(AccountManagerViewAdapter.class.getSimpleName(), "", e);
			}
		}

		return sucess;
	}

	/**
	 * Each identifier is set to null before saveLogon, and accounts already processed stay changed
	 * even if a later save throws.
	 */
	public boolean addBackupListToDataBase() {

		boolean sucess = false;

		if (mListBackupItems != null && mListBackupItems.size() > 0) {
			try {
				for (ClientAccountPJ account : mListBackupItems) {
					account.setIdentifier(null);
					account.saveLogon(getContext());
				}

				sucess = true;
			} catch (Exception e) {
				BBLog.e(AccountManagerViewAdapter.class.getSimpleName(), "", e);
			}
		}

		return sucess;
	}

	/**
	 * Returns the live list, not a copy, so callers' changes alter the adapter's rows directly.
	 */
	public List<ClientAccountPJ> getData() {

		return mListDataAccount;
	}

	/**
	 * Replaces the backing list by reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setListClientAccounts(List<ClientAccountPJ> clientAccountsPJ) {

		this.mListDataAccount = clientAccountsPJ;
	}

	public ListView getListView() {

		return mListView;
	}

	/**
	 * Also schedules the deferred edit-mode restore and scroll in registerOnFinishLoad, so
	 * featured items and the scroll position should be set before this call.
	 */
	public void setListView(SwipeListView listView) {
		this.mListView = listView;
		registerOnFinishLoad();
	}

	public boolean isEditMode() {

		return mEditMode;
	}

	public void setEditMode(boolean editMode) {

		this.mEditMode = editMode;
	}

	public View getUndoBar() {

		return mUndoBar;
	}

	/**
	 * The undo bar is handed to the edit callback and re-shown if setUndoIsVisible(true) was
	 * called earlier.
	 */
	public void setUndoBar(View undoBar) {

		this.mUndoBar = undoBar;
		mEditModeListener.setUndoView(undoBar);

		if (mUndoIsVisible) {
			mEditModeListener.restoreUndoBar();
		}
	}

	public AccountManagerViewListener getAccountManagerViewListener() {

		return mAccountManagerViewListener;
	}

	public void setAccountManagerViewListener(
			AccountManagerViewListener onAccountManagerViewListener) {

		this.mAccountManagerViewListener = onAccountManagerViewListener;
	}

	public BaseSwipeListViewPJListener getSwipeListener() {

		return mSwipeListener;
	}

	public void setSwipeListener(BaseSwipeListViewPJListener swipeListener) {

		this.mSwipeListener = swipeListener;
	}

	public SwipeListView getSwipeListView() {

		return mListView;
	}

	public ActionMode getActionMode() {

		return mActionMode;
	}

	public void setActionMode(ActionMode actionMode) {

		this.mActionMode = actionMode;
	}

	public EditActionModeCallBack getEditActionModeCallback() {

		return mEditModeListener;
	}

	public void setEditActionModeCallback(EditActionModeCallBack mCallback) {

		this.mEditModeListener = mCallback;
	}

	public ArrayList<Integer> getFeaturedItem() {

		return mListFeaturedItems;
	}

	/**
	 * Replaces the selection list by reference; registerOnFinishLoad and getView read whatever
	 * list is set.
	 */
	public void setFeaturedItem(ArrayList<Integer> sSelectedItem) {

		this.mListFeaturedItems = sSelectedItem;
	}

	public int sizeFeaturedItems() {

		return mListFeaturedItems.size();
	}

	/**
	 * Returns true only if edit mode was active. In that case it clears both selection stores,
	 * finishes the action mode, restores swiping, resets the counter and refreshes the rows.
	 */
	public boolean exitEditMode() {

		boolean retorno = false;

		if (mEditMode) {

			mListFeaturedItems.clear();
			mEditModeListener.clearSelectedIdentifierAccount();
			mListView.setDividerHeight(0);
			mEditMode = false;
			mLastModeIsEditMode = false;
			mActionMode.finish();
			mListView.setSwipeMode(2);
			mEditModeListener.updateCounterWithListInteger(mListFeaturedItems);
			notifyDataSetChanged();
			retorno = true;
		}

		return retorno;
	}
}
