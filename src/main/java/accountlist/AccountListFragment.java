/*
 * Hosts the account list in a fragment. onCreateView builds a swipe-enabled list backed by an
 * AccountClient adapter and a SwipeMode listener, places it above an undo bar, and returns both
 * inside a padded container. Listener setters store their value and also forward it when the
 * adapter already exists, so they work before or after the view is created. onResume reports the
 * current segment to the segmentation listeners. onSaveInstanceState writes swipe and edit-mode
 * timers, selected accounts, featured items and scroll position, and onViewStateRestored reads
 * them back into the adapter created by onCreateView.
 */
package accountlist;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.bb.android.accountmanager.AccountListener;
import br.com.bb.android.accountmanager.AccountSelectionController;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.android.accountmanager.MenuItemIds;
import br.com.bb.android.accountmanager.VtexImgHost;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.accountmanager.ui.swipe.SwipeMode;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.AndroidUtil;

import account.type.AccountType;
import callbacks2.KeyHandler;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import accountmanager.AccountClientListener;
import accountmanager.AccountManagerListener;
import logging.Logger;
import app.segmentation.ui.SegmentationListener;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends BaseFragment {

    public static final String TAG = "b";
    /**
     * Stays null until setClientSegment. onResume then falls back to the last logged account's
     * segment.
     */
    private AccountType clientSegment = null;
    private AccountClient adapter;
    private RelativeLayout container;
    private AccountListener clientAccountListener;
    private AccountClientListener clientSegmentListener;
    private AccountManagerListener listener;
    private SwipeMode swipeListener;
    /**
     * Read only while onCreateView builds the container, so setPadding must come before the view
     * is created to have an effect.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private List<SegmentationListener> segmentationListeners;
    private PersonType personType;
    private SwipeListView swipeListView;
    private FragmentStateListener fragmentStateListener;

    /**
     * The bar starts fully transparent and gone. It is handed to the adapter, so this must run
     * after the adapter is created.
     */
    private View createUndoBar(LayoutInflater inflater) {
        LinearLayout v = (LinearLayout) inflater.inflate(VtexImgHost.undoBar, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(layoutParams);
        v.setAlpha(0);
        v.setVisibility(View.GONE);

        adapter.setUndoBar(v);

        return v;
    }

    private void addDividers(LayoutInflater inflater, int listId) {

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);

        int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
        View dividerBottom = new View(getActivity());
        dividerBottom.setBackgroundDrawable(getActivity().getResources().getDrawable(LoadingView.shadowBottom));
        RelativeLayout.LayoutParams dividerBottomLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginBottom);
        dividerBottomLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, listId);
        dividerBottom.setLayoutParams(dividerBottomLParams);

        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getActivity().getResources().getDisplayMetrics());
        View dividerTop = new View(getActivity());
        dividerTop.setBackgroundDrawable(getActivity().getResources().getDrawable(LoadingView.shadowTop));
        RelativeLayout.LayoutParams dividerTopLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginTop);
        dividerTopLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dividerTop.setLayoutParams(dividerTopLayoutParams);

    }

    /**
     * Runs first in onCreateView. Nothing happens while no state listener is set.
     */
    private void notifyAttach() {
        if (fragmentStateListener != null) {
            fragmentStateListener.onFragmentAttach();
        }
    }

    public AccountType getClientSegment() {
        return this.clientSegment;
    }

    public PersonType getPersonType() {
        return this.personType;
    }

    /**
     * Stored for the next onCreateView and forwarded at once if an adapter already exists.
     */
    public void setClientSegmentListener(AccountClientListener clientSegmentListener) {
        this.clientSegmentListener = clientSegmentListener;
        if (adapter != null) {
            adapter.setClientSegmentListener(clientSegmentListener);
        }
    }

    public void setListener(AccountManagerListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        notifyAttach();

        // Each onCreateView makes a new adapter. personType is read here, so setPersonType must be
        // called before.
        adapter = new AccountClient(getActivity(), android.R.layout.test_list_item, android.R.layout.test_list_item, getPersonType());
        adapter.setClientSegmentListener(clientSegmentListener);
        adapter.setInitialAccount(null);

        this.container = new RelativeLayout(getActivity());

        this.swipeListView = new SwipeListView(getActivity(), MenuItemIds.backView, MenuItemIds.frontView);
        // Back presses that are not repeats go to the adapter, whose result decides whether they
        // are consumed. Every other key, including a repeated back, returns true.
        this.swipeListView.setKeyListener(new KeyHandler() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return adapter.onBackPressed();
                }
                return true;
            }
        });
        swipeListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Here container is the method parameter, which shadows the field of the same name.
        swipeListener = new SwipeMode(container.getContext());
        swipeListener.setAdapter(adapter);
        // The swipe listener drives the list's own touch listener and acts on the same adapter the
        // list shows.
        swipeListener.setTouchListener(swipeListView.getTouchListener());
        swipeListView.setSwipeListViewListener(swipeListener);

        swipeListView.setDividerHeight(0);
        swipeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        View viewSeparator = new View(getActivity());
        viewSeparator.setBackgroundColor(Color.TRANSPARENT);
        // A 6 px transparent header row. It shifts every adapter position by one inside the list,
        // which is why the restored swipe position adds 1.
        viewSeparator.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));

        this.swipeListView.addHeaderView(viewSeparator);
        this.swipeListView.setAdapter(adapter);
        adapter.setClientAccountListener(clientAccountListener);
        adapter.setListener(listener);
        adapter.setSegmentationListeners(segmentationListeners);
        adapter.setSwipeListener(swipeListener);
        adapter.setListView(swipeListView);

        this.container.addView(swipeListView);

        // The hash codes serve as view ids so that RelativeLayout rules have an id to refer to.
        int listId = swipeListView.hashCode();
        swipeListView.setId(listId);
        addDividers(inflater, listId);

        View undoView = createUndoBar(inflater);
        int undoId = undoView.hashCode();
        undoView.setId(undoId);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the list container above the undo bar, which is aligned to the bottom of
        // swipeContainer.
        containerParams.addRule(RelativeLayout.ABOVE, undoId);
        this.container.setLayoutParams(containerParams);

        final RelativeLayout swipeContainer = new RelativeLayout(getActivity());

        final int paddingTop = (int) AndroidUtil.convertDipToPixel(16, getActivity());
        swipeContainer.setPadding(paddingLeft, paddingTop, paddingRight, 0);

        swipeContainer.addView(undoView);
        swipeContainer.addView(this.container);

        return swipeContainer;
    }

    @Override
    public void onDestroyView() {

        // Closes any action mode the adapter still holds, then stops the swipe animation.
        // swipeListener is created in onCreateView, so the view must have been created first.
        if (this.adapter != null) {
            if (this.adapter.getActionMode() != null) {
                this.adapter.getActionMode().finish();
            }
        }
        swipeListener.setAnimating(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Uses this fragment's segment when it is set with a non-zero code, otherwise the segment
        // of the stored current account. If that lookup throws CouldNotFindException, the error is
        // logged and no listener is notified.
        if (segmentationListeners != null && !segmentationListeners.isEmpty()) {
            try {
                AccountType aux = getClientSegment() != null && getClientSegment().getCode() != 0 ?
                        getClientSegment() : AccountStoreHolder.get(getActivity()).getLastLogged().getClientSegment();
                for (SegmentationListener listener : segmentationListeners) {
                    listener.onSegmentationChanged(aux);
                }
            } catch (CouldNotFindException e) {
                Logger.error(TAG, e + "");
            }
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // -1 means no timer. Only positive remainders are saved, so a missing key reads back as 0
        // and no timer is restarted.
        long swipeTime = -1;

        if (swipeListener != null) {


            // Each timer's remaining time is read before it is cancelled, so onViewStateRestored
            // can restart it from that remainder.
            swipeTime = swipeListener.getRemainingTime();

            swipeListener.cancelTimers(false);

            if (swipeTime > 0) {
                outState.putLong("timer_remaining_swipe_mode", swipeTime);
            }
            outState.putBoolean("is_opening_swipe", swipeListener.isAnimating());
            // This key holds the swipe listener's current time, which restoration passes back to
            // setCurrentTime.
            outState.putLong("mIndexNextClientAccount", swipeListener.getCurrentTime());
        }

        if (adapter != null) {
            ArrayList<ClientAccount> accounts = adapter.getSelectedAccounts();

            if (accounts != null) {
                // The edit-mode timer below is saved only when selected accounts exist, because
                // restoring it needs those accounts.
                outState.putParcelableArrayList("client_account_list_backup", accounts);

                AccountSelectionController selectionController = adapter.getSelectionController();

                if (selectionController != null && selectionController.isTimerActive()) {
                    swipeTime = selectionController.getRemainingTime();
                    selectionController.cancelTimer(false);

                    if (swipeTime > 0)
                        outState.putLong("timer_remaining_edit_mode", swipeTime);

                }
            }

            ArrayList<Integer> sparse = adapter.getFeaturedItems();
            // Featured items are saved when any exist. Only otherwise is the last edit-mode flag
            // saved, and only when it is true.
            if (sparse != null && sparse.size() > 0) {
                outState.putIntegerArrayList("featured_items", sparse);
            } else {
                if (adapter.isLastStatusEditMode()) {
                    boolean lastStatusEditMode = adapter.isLastStatusEditMode();
                    outState.putBoolean("last_status_edit_mode", lastStatusEditMode);
                }
            }

            outState.putBoolean("edit_mode", adapter.isEditMode());
            outState.putInt("first_position_list", adapter.getListView().getFirstVisiblePosition());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Missing keys read back as false, 0 or null, so parts that were not saved fall through to
        // the defaults below.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            boolean hasEditMode = savedInstanceState.getBoolean("edit_mode");
            boolean lastEditMode = savedInstanceState.getBoolean("last_status_edit_mode");
            ArrayList<ClientAccount> accounts = savedInstanceState.getParcelableArrayList("client_account_list_backup");

            if (adapter != null) {
                if (accounts != null && accounts.size() > 0) {
                    adapter.restoreAccounts(accounts);
                }

                if (hasEditMode) {
                    ArrayList<Integer> sparse = savedInstanceState.getIntegerArrayList("featured_items");
                    if (sparse != null) {
                        adapter.setFeaturedItems(sparse);
                    }
                } else if (lastEditMode) {
                    adapter.setLastStatusEditMode(lastEditMode);
                }
                long timeRemaingEdit = savedInstanceState.getLong("timer_remaining_edit_mode");

                // A saved edit timer takes priority over a swipe timer. The restored accounts are
                // removed from the adapter's data, and edit mode restarts with the remaining time
                // and their count.
                if (timeRemaingEdit > 0) {

                    AccountSelectionController editController = adapter.getSelectionController();

                    if (editController != null) {
                        adapter.getData().removeAll(accounts);
                        editController.startEditMode(timeRemaingEdit, accounts.size());
                    }
                } else {
                    long timeRemaingSwipe = savedInstanceState.getLong("timer_remaining_swipe_mode");

                    if (timeRemaingSwipe > 0) {
                        SwipeMode swipeMode = adapter.getSwipeListener();

                        // The first saved account is the swiped one. It is added back to the data
                        // only when neither edit flag was saved, and then located by indexOf.
                        if (swipeMode != null && accounts != null && accounts.size() > 0) {
                            ClientAccount account = accounts.get(0);
                            if ((!lastEditMode) && (!hasEditMode))
                                adapter.getData().addAll(accounts);
                            int position = adapter.getData().indexOf(account);
                            if (position != -1) {
                                boolean isOpening = savedInstanceState.getBoolean("is_opening_swipe");
                                long time = savedInstanceState.getLong("mIndexNextClientAccount");
                                // A saved current time of 0 is passed on as -1.
                                time = time == 0 ? -1 : time;

                                swipeMode.setAnimating(isOpening);
                                swipeMode.setCurrentTime(time);
                                // The row position is the data index plus one for the header view;
                                // for example, index 2 becomes list row 3.
                                swipeMode.setSwipedPosition(position + 1);
                                swipeMode.setTimeoutMillis(timeRemaingSwipe);

                                swipeMode.swipeWithDelay(position + 1, true);
                            }
                        }

                    }
                }
                // Hands the saved first visible position back to the adapter.
                int firstPosition = savedInstanceState.getInt("first_position_list");
                adapter.setFirstPosition(firstPosition);
            }
        }
    }

    public void setClientAccountListener(AccountListener clientAccountListener) {
        this.clientAccountListener = clientAccountListener;
        if (adapter != null) {
            adapter.setClientAccountListener(clientAccountListener);
        }
    }

    /**
     * Only the adapter's segment changes, and it redraws its rows. getClientSegment and onResume
     * still use the value from setClientSegment.
     */
    public void updateClientSegment(AccountType clientSegment) {
        if (adapter != null) {
            adapter.setClientSegment(clientSegment);
            adapter.notifyDataSetChanged();
        }
    }

    public void setPadding(int left, int right) {
        paddingLeft = left;
        paddingRight = right;
    }

    public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
        this.segmentationListeners = segmentationListeners;
        if (adapter != null) {
            adapter.setSegmentationListeners(segmentationListeners);
        }
    }

    public void setClientSegment(AccountType clientSegment) {
        this.clientSegment = clientSegment;
    }

    public void setPersonType(PersonType type) {
        this.personType = type;
    }

    public enum PersonType {PESSOA_FISICA, PESSOA_JURIDICA, TODOS}

}
