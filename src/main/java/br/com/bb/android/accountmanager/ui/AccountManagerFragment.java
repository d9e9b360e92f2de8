/*
 * Builds a swipeable list of client accounts with an undo bar at the bottom, and wires an adapter
 * and a swipe listener into that list. Listeners and settings given to the fragment are kept in
 * fields and forwarded to the adapter when it exists; onCreateView passes the stored fields to
 * each new adapter, so values set before the view exists still reach it. Across recreation,
 * onSaveInstanceState writes the backup accounts, the remaining undo time, featured items,
 * edit-mode flags and the first visible row, and onViewStateRestored loads them back into the
 * adapter and reopens the pending undo. The flag mTimersSavedInState, set on save and cleared in
 * onStart, decides whether onDestroyView cancels the running timers.
 */
package br.com.bb.android.accountmanager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.accountmanager.AccountRemovedObserver;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.EditActionModeCallBack;
import br.com.bb.android.accountmanager.R;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.accountmanager.ui.swipe.BaseSwipeListViewListener;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListViewKeyListener;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.notification.counter.NotificationCounter;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UI in list of accounts.
 * <p/>
 * It includes a swipeable list of the client accounts and an undo bar for
 * removed accounts.
 * </p>
 * <p>
 * A listener for all actions can be registered using
 * {@link #setAccountManagerViewListener(AccountManagerViewListener)}. This listener
 * receives notification of action in the app list.
 * </p>
 */
public class AccountManagerFragment extends BaseFragment {

	/**
	 * The fragment tag, used to find or add the fragment in the FragmentManager.
	 */
	public static final String TAG = AccountManagerFragment.class
			.getSimpleName();

	public static final String PVE_NEW_ACCOUNT = "br.com.bb.pve.newaccount";
	/**
	 * Bundle keys for the saved state. Each of the nine keys is written in onSaveInstanceState and
	 * read in onViewStateRestored. A missing key reads as false, 0 or null there, so several
	 * values are written only when they differ from that default.
	 */
	private static final String KEY_STATE_CLIENT_ACCOUNT_LIST_BACKUP = "client_account_list_backup";
	private static final String KEY_STATE_TIMER_REMAINING_SWIPE_MODE = "timer_remaining_swipe_mode";
	private static final String KEY_STATE_TIMER_REMAINING_EDIT_MODE = "timer_remaining_edit_mode";
	private static final String KEY_STATE_IS_OPENING_SWIPE = "is_opening_swipe";
	private static final String KEY_STATE_FEATURED_ITEMS = "featured_items";
	private static final String KEY_STATE_NEXT_INDEX_CLIENT_ACCOUNT = "mIndexNextClientAccount";
	private static final String KEY_STATE_EDIT_MODE = "edit_mode";
	private static final String KEY_STATE_STATUS_LAST_EDIT_MODE = "last_status_edit_mode";
	private static final String KEY_STATE_FIRST_POSITION_LIST_VIEW = "first_position_list";

	private Button mNewAccountButton;
	private SwipeListView mListView;
	private AccountManagerViewAdapter mAdapter;
	private AccountManagerViewListener mAccountManagerListener;
	private AccountManagerListListener mAccountManagerListListener;
	private AccountRemovedObserver mAccountRemovedObserver;
	private BaseSwipeListViewListener mSwipeListener;
	private EAccountSegment mSelectedSegment = null;
	private List<SegmentationListener> mSegmentationListeners;
	private NotificationCounter mNotificationCounter;
	private RelativeLayout mContainerPrincipal;
	private int mPaddingLeft = 0;
	private int mPaddingRight = 0;
	private FragmentStateListener mOnFragmentAttachListener;
	/**
	 * True from onSaveInstanceState until the next onStart. onDestroyView cancels the undo timers
	 * only while this is true, because their remaining time is then already in the saved bundle
	 * for onViewStateRestored to restart.
	 */
	private boolean mTimersSavedInState = false;

	/**
	 * Stored even when the adapter does not exist yet; onCreateView hands the stored value to the
	 * new adapter.
	 */
	public void setAccountRemovedObservers(AccountRemovedObserver accountRemovedObservers) {
		mAccountRemovedObserver = accountRemovedObservers;
		if(mAdapter!=null){
			mAdapter.setAccountRemovedObservers(accountRemovedObservers);
		}
	}

	/**
	 * Requires onCreateView to have run, since mAdapter is used here without a null check.
	 */
	public void removeAccountRemovedObservers() {
		mAdapter.removeAccountRemovedObservers();
	}

	public AccountManagerListListener getAccountManagerListListener() {
		return mAccountManagerListListener;
	}

	public void setAccountManagerListListener(
			AccountManagerListListener accountManagerListListener) {
		this.mAccountManagerListListener = accountManagerListListener;
		if (mAdapter != null) {
			mAdapter.setAccountManagerListListener(mAccountManagerListListener);
		}
	}

	/**
	 * @return record handler direct interaction with the fragment AccountManager.
	 */
	public AccountManagerViewListener getAccountManagerViewListener() {
		return mAccountManagerListener;
	}

	/**
	 * Set direct interaction with the fragment AccountManager
	 * managing the accounts defined by AccountManagerViewListener.
	 *
	 * @param mAccountManagerListener
	 *            set listener that will intercept
	 *            register click and remove accounts
	 */
	public void setAccountManagerViewListener(
			final AccountManagerViewListener mAccountManagerListener) {
		this.mAccountManagerListener = mAccountManagerListener;
		if (mAdapter != null) {
			mAdapter.setAccountManagerViewListener(mAccountManagerListener);
		}
	}

	/**
	 * Creates the list lazily and returns a read-only view of it, so listeners must be added
	 * through addSegmentationListener.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}

	/**
	 * Adds to the fragment's own list, which is forwarded again on the next onCreateView, and also
	 * to the current adapter if one exists.
	 */
	public void addSegmentationListener(
			SegmentationListener segmentationListener) {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		mSegmentationListeners.add(segmentationListener);
		if (mAdapter != null) {
			mAdapter.addSegmentationListener(segmentationListener);
		}
	}

	/**
	 * The list may be null; onResume skips notification in that case.
	 */
	public void setSegmentationListeners(
			List<SegmentationListener> segmentationListeners) {
		mSegmentationListeners = segmentationListeners;
		if (mAdapter != null) {
			mAdapter.setSegmentationListeners(mSegmentationListeners);
		}
	}

	/**
	 * Does nothing before onCreateView has created the adapter.
	 */
	public void exitEditMode() {
		if (mAdapter != null) {
			mAdapter.exitEditMode();
		}
	}

	@Override
	public void onResume() {
		// Notify the listeners of the selected segment, or of the
		// segment of the last logged account.

		if (mSegmentationListeners != null && !mSegmentationListeners.isEmpty()) {

			// A selected segment whose type code is 0 counts as unset, and the segment of the last
			// logged account is used instead. If the repository throws CouldNotFindException, the
			// error is logged and no listener is notified.
			try {
				EAccountSegment accountSegment = null;
				if (getSelectedSegment() != null && getSelectedSegment().getTypeCode() != 0) {
					accountSegment = getSelectedSegment();
				} else {
					accountSegment = EAccountSegment.get(SqliteClientAccountRepository
							.getSharedInstance(getActivity()).getLastLogged()
							.getClientSegment().getCode());
				}
				// Every listener gets the same segment.
				for (SegmentationListener segmentationListener : mSegmentationListeners) {
					segmentationListener.onSegmentationChanged(accountSegment);
				}
			} catch (CouldNotFindException e) {
				BBLog.e(TAG, "" + e);
			}
		}

		// The base onResume runs only after the listeners have been notified.
		super.onResume();
	}

	/**
	 * Only the remaining time of running undo timers is saved here; they are cancelled in
	 * onDestroyView if the view goes away afterwards, and onViewStateRestored restarts them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onDestroyView know the timers' remaining time is now saved, so it may cancel them.
		mTimersSavedInState = true;
		if (mSwipeListener != null) {

			long timerRemaining = mSwipeListener.timerRemainingTime();
			// Only the remaining time is read here; the timer keeps running.
			// A remaining time of zero is not saved, so on restore the timer counts as not
			// running.
			if (timerRemaining > 0) {
				outState.putLong(KEY_STATE_TIMER_REMAINING_SWIPE_MODE,
						timerRemaining);
			}
			// The opening flag and the next account index are saved whether or not a swipe timer
			// is running.
			outState.putBoolean(KEY_STATE_IS_OPENING_SWIPE,
					mSwipeListener.isOpening());
			outState.putLong(KEY_STATE_NEXT_INDEX_CLIENT_ACCOUNT,
					mSwipeListener.getIndexNextClientAccount());

		}

		if (mAdapter != null) {

			// The edit-mode timer is saved only when a backup list exists, so on restore a
			// positive edit timer always comes with its backup accounts.
			ArrayList<ClientAccount> accountListBackup = mAdapter
					.cloneBackupListClientAccount();
			if (accountListBackup != null) {

				outState.putParcelableArrayList(
						KEY_STATE_CLIENT_ACCOUNT_LIST_BACKUP, accountListBackup);

				EditActionModeCallBack editActionModeCallback = mAdapter
						.getEditActionModeCallback();
				if (editActionModeCallback != null
						&& editActionModeCallback.timerIsRunning()) {

					long timerRemaining = editActionModeCallback
							.timerRemainingTime();

					if (timerRemaining > 0) {
						outState.putLong(KEY_STATE_TIMER_REMAINING_EDIT_MODE,
								timerRemaining);
					}

				}
			}

			// Featured items are saved only when there is at least one. Otherwise the
			// last-edit-mode flag is saved, and only when it is true, since an absent key already
			// reads as false.
			ArrayList<Integer> featuredList = mAdapter.getFeaturedItem();
			if (featuredList != null && featuredList.size() > 0) {
				outState.putIntegerArrayList(KEY_STATE_FEATURED_ITEMS,
						featuredList);
			} else {

				if (mAdapter.lastModeIsEditMode()) {
					outState.putBoolean(KEY_STATE_STATUS_LAST_EDIT_MODE,
							mAdapter.lastModeIsEditMode());
				}
			}

			// Stored unconditionally so that restore can tell edit mode from normal mode.
			outState.putBoolean(KEY_STATE_EDIT_MODE, mAdapter.isEditMode());

			// save first visible position
			int firstPosition = mAdapter.getSwipeListView().getFirstVisiblePosition();
			outState.putInt(KEY_STATE_FIRST_POSITION_LIST_VIEW,
                    firstPosition);
		}

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Everything below needs both a saved bundle and an adapter; otherwise nothing is
		// restored.
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {

			boolean isEditMode = savedInstanceState
					.getBoolean(KEY_STATE_EDIT_MODE);
			boolean isLastStatusEditMode = savedInstanceState
					.getBoolean(KEY_STATE_STATUS_LAST_EDIT_MODE);
			ArrayList<ClientAccount> accountListBackup = savedInstanceState
					.getParcelableArrayList(KEY_STATE_CLIENT_ACCOUNT_LIST_BACKUP);

			if (mAdapter != null) {

				// The backup accounts go back into the adapter before any undo is reopened,
				// because both undo paths below work with them.
				if (accountListBackup != null && accountListBackup.size() > 0) {
					mAdapter.addAllClientAccountBackup(accountListBackup);
				}

				// Featured items are restored only in edit mode, and the last-edit-mode flag only
				// outside it, matching the either/or way they were saved.
				if (isEditMode) {

					ArrayList<Integer> featuredItems = savedInstanceState
							.getIntegerArrayList(KEY_STATE_FEATURED_ITEMS);

					if (featuredItems != null) {
						mAdapter.setFeaturedItem(featuredItems);
					}
				} else {
					if (isLastStatusEditMode) {
						mAdapter.setLastModeIsEditMode(isLastStatusEditMode);
					}
				}

				// A pending edit-mode undo takes precedence; the swipe undo is considered only
				// when no positive edit-mode time was saved.
				long timerRemaining = savedInstanceState
						.getLong(KEY_STATE_TIMER_REMAINING_EDIT_MODE);

				if (timerRemaining > 0) {
					EditActionModeCallBack editActionModeCallback = mAdapter
							.getEditActionModeCallback();
					if (editActionModeCallback != null) {

						// The backed-up accounts are taken out of the visible data again, and the
						// undo is redisplayed with the remaining time and the number of removed
						// accounts; for example, three backed-up accounts give a count of 3.
						mAdapter.getData().removeAll(accountListBackup);

						editActionModeCallback
								.forceDisplayUndoOnRestoreView(timerRemaining,
										accountListBackup.size());
					}

				} else {

					timerRemaining = savedInstanceState.getLong(KEY_STATE_TIMER_REMAINING_SWIPE_MODE);

					if (timerRemaining > 0) {
						BaseSwipeListViewListener baseSwipeListViewListener = mAdapter
								.getSwipeListener();
						// On the swipe path only the first backup account is treated as the swiped
						// item.
						if (baseSwipeListViewListener != null && accountListBackup.size() > 0) {

							ClientAccount account = accountListBackup.get(0);

							// The backup accounts are put back into the data only when neither the
							// current nor the last mode was edit mode, so indexOf below can find
							// the first one.
							if (!isLastStatusEditMode && !isEditMode) {
								mAdapter.getData().addAll(accountListBackup);
							}
							int positionItem = mAdapter.getData().indexOf(
									account);

							// If the account is not in the data, the swipe state is not restored.
							if (positionItem != -1) {
								boolean isOpening = savedInstanceState
										.getBoolean(KEY_STATE_IS_OPENING_SWIPE);
								long nextIndex = savedInstanceState
										.getLong(KEY_STATE_NEXT_INDEX_CLIENT_ACCOUNT);
								// A saved next index of 0 is passed on as -1; note that getLong
								// also returns 0 when the key is missing.
								if (nextIndex == 0) {
									nextIndex = -1;
								}
								baseSwipeListViewListener
										.setIsOpening(isOpening);
								baseSwipeListViewListener
										.setIndexNextClientAccount(nextIndex);

								// Adds 1 because the list has a spacer header at row 0, so data
								// index 2 is list row 3.
								baseSwipeListViewListener
										.setIndex(positionItem + 1);
								baseSwipeListViewListener
										.setIndexClientAccount(account
                                                .getIdentifierLong());
								// The remaining time is set before onOpened is called for that
								// row.
								baseSwipeListViewListener
										.setTimerMilisecondsTemp(timerRemaining);
								baseSwipeListViewListener.onOpened(
										positionItem + 1, true);
							}
						}
					}
				}

				int firstPositionListView = savedInstanceState.getInt(KEY_STATE_FIRST_POSITION_LIST_VIEW);
				// Stored in the adapter rather than applied to the list view here.
				mAdapter.setFirstPositionListViewTemp(firstPositionListView);
			}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called first, so the attach listener is notified on each view creation.
        notifyAttach();

        // The adapter must exist before createUndoView runs, because that method hands the undo
        // bar to it.
        mAdapter = new AccountManagerViewAdapter(getActivity(),
				android.R.layout.test_list_item,
                android.R.layout.test_list_item);

        mAdapter.setAccountManagerListListener(mAccountManagerListListener);
        mAdapter.setNotificationCounter(mNotificationCounter);

        mContainerPrincipal = new RelativeLayout(getActivity());

        mListView = new SwipeListView(getActivity(), R.id.back, R.id.front);

        // A first back key press, not a repeat, is passed to the adapter's exitEditMode and its
        // result returned; other keys return true.
        mListView.setKeyListener(new SwipeListViewKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return mAdapter.exitEditMode();
                }
                return true;
            }
        });

        mListView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Needs a non-null container, since its context is read here.
        mSwipeListener = new BaseSwipeListViewListener(container.getContext());
        // The swipe listener and the list share the same adapter, and the adapter is given the
        // listener and list back below.
        mSwipeListener.setAdapter(mAdapter);
        mSwipeListener.setTouchListener(mListView.getTouchListener());
        mListView.setSwipeListViewListener(mSwipeListener);
        mListView.setDividerHeight(0);
		mListView
				.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);

        // transparent spacer header above the list items
        View viewTempUndo = new View(getActivity());
		viewTempUndo.setBackgroundColor(Color.TRANSPARENT);
		viewTempUndo.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 6));
		mListView.addHeaderView(viewTempUndo);

        // The header is added before setAdapter, which older Android versions require.
        mListView.setAdapter(mAdapter);
        mAdapter.setAccountRemovedObservers(mAccountRemovedObserver);
        mAdapter.setAccountManagerViewListener(mAccountManagerListener);
        mAdapter.setSegmentationListeners(mSegmentationListeners);

        mAdapter.setSwipeListener(mSwipeListener);
        mAdapter.setListView(mListView);
        mContainerPrincipal.addView(mListView);

        // The list gets an id so that layout rules can refer to it.
        int mID = mListView.hashCode();
        mListView.setId(mID);

        createViewsDim(inflater, mID); // gradient in top and bottom of the list

        View undoView = createUndoView(inflater);
        int undoId = undoView.hashCode();
        undoView.setId(undoId);

        // The list container fills the parent and is placed above the undo bar, which is aligned
        // to the parent's bottom.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parms.addRule(RelativeLayout.ABOVE, undoId);

        mContainerPrincipal.setLayoutParams(parms);
        RelativeLayout containerComMargin = new RelativeLayout(getActivity());
        // The top padding is fixed at 16 dp, while the side paddings come from setPadding.
        int marginInPx = (int) AndroidUtil.convertDipToPixel(16.0F, getActivity());

        containerComMargin.setPadding(mPaddingLeft, marginInPx, mPaddingRight, 0);
        containerComMargin.addView(undoView);
        containerComMargin.addView(mContainerPrincipal);
        return containerComMargin;
    }

	private RelativeLayout createButtonNewAccount(LayoutInflater inflater) {
		RelativeLayout mNewAccountButtonWrapper = new RelativeLayout(
				getActivity());
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mNewAccountButtonWrapper.setLayoutParams(mLayoutParams);

		mNewAccountButton = new Button(getActivity());
		mNewAccountButton.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mNewAccountButton.setAlpha(1.0f);
		mNewAccountButton.setText(R.string.accm_new_account);
		mNewAccountButton
				.setBackgroundResource(R.color.bb_external_container_button);
		mNewAccountButton.setTextColor(Color.WHITE);
		mNewAccountButtonWrapper.addView(mNewAccountButton);
		return mNewAccountButtonWrapper;
	}

    /**
     * the padding of the list
     *
     * @param paddingLeft the padding for left side of the list
     * @param paddingRight the padding for right side of the list
     */
    public void setPadding(int paddingLeft, int paddingRight) {
        // The values are read only in onCreateView, so a call made after the view exists takes
        // effect on the next view creation.
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

	private View createUndoView(LayoutInflater inflater) {

		// Inflated with no parent, so its layout params are set explicitly below.
		LinearLayout mUndoBar = (LinearLayout) inflater.inflate(R.layout.undo_layout,null);

		RelativeLayout.LayoutParams mFrameUndo = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mFrameUndo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mUndoBar.setLayoutParams(mFrameUndo);
		// The undo bar starts hidden and fully transparent; the adapter gets a reference and
		// controls its display from then on.
		mUndoBar.setAlpha(0.0F);
		mUndoBar.setVisibility(View.GONE);
		mAdapter.setUndoBar(mUndoBar);
		return mUndoBar;
	}

	private void createViewsDim(LayoutInflater inflater, int mID) {
		LinearLayout mContainer = new LinearLayout(getActivity());
		mContainer.setOrientation(LinearLayout.VERTICAL);

		/** Gradiente de sombra que fica a baixo da listView */
		int mGradient = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources()
						.getDisplayMetrics());

		View mBotOverlayView = new View(getActivity());
		mBotOverlayView.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gradient_bottom));
		RelativeLayout.LayoutParams mFrame = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mGradient);

		mFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mID);
		mBotOverlayView.setLayoutParams(mFrame);

		/** Gradiente de sombra que fica acima da listView */
		mGradient = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getActivity().getResources()
						.getDisplayMetrics());

		View mTopOverlayView = new View(getActivity());
		mTopOverlayView.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gradient_top));
		RelativeLayout.LayoutParams mFrameTop = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mGradient);

		mFrameTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTopOverlayView.setLayoutParams(mFrameTop);
	}

	private void notifyAttach() {
		// A null listener is allowed, and nothing is notified then.
		if (mOnFragmentAttachListener != null) {
			mOnFragmentAttachListener.onFragmentAttach();
		}
	}

	public void setClientDefaultSegmentation(EAccountSegment clientDefaultLayout) {
		// Does nothing before onCreateView; otherwise the rows are redrawn with the new default
		// segment.
		if (mAdapter != null) {
			mAdapter.setClientDefaultSegmentation(clientDefaultLayout);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setOnFragmentAttachListener(
			FragmentStateListener onFragmentDetachListner) {
		this.mOnFragmentAttachListener = onFragmentDetachListner;
	}

	@Override
	public void onDestroyView() {

		// Timers are cancelled only when their remaining time has been saved, so a pending undo
		// survives recreation instead of being lost.
		if (mTimersSavedInState) {
			if (mSwipeListener != null) {
				mSwipeListener.cancelTimerAndTask(false);
			}
			if (mAdapter != null) {
				EditActionModeCallBack editActionModeCallback = mAdapter
						.getEditActionModeCallback();
				if (editActionModeCallback != null
						&& editActionModeCallback.timerIsRunning()) {
					editActionModeCallback.cancelTimerAndTask(false);
				}
			}
		}

		// Any open action mode is finished so it does not outlive the view.
		if (mAdapter != null && mAdapter.getActionMode() != null) {
			mAdapter.getActionMode().finish();
		}

		// mSwipeListener is set in onCreateView, so this needs the view to have been created.
		mSwipeListener.setIsOpening(false);

		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared on each start, so a view destroyed without a prior save keeps its timers
		// running.
		mTimersSavedInState = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public EAccountSegment getSelectedSegment() {
		return mSelectedSegment;
	}

	public void setSelectedSegment(EAccountSegment selectedSegment) {
		this.mSelectedSegment = selectedSegment;
	}

	public AccountManagerViewAdapter getAdapter() {
		return this.mAdapter;
	}

	public void setNotificationCounter(NotificationCounter notificationCounter) {
		mNotificationCounter = notificationCounter;
	}

	/**
	 * @return button configured to add new_account
	 *         account.
	 */
	public Button getNewAccountButton() {
		return mNewAccountButton;
	}


    public void updateBadgeImage(){
        // Requires the adapter; the rows are redrawn so they show the current notification counts.
        mAdapter.notifyDataSetChanged();
    }



}
