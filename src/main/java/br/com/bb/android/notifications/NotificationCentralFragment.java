/*
 * Shows the logged client's notifications in a swipeable list backed by a cursor adapter, and
 * handles back presses, selections and list reloads. onCreate resolves the client account from
 * saved state or the session. onCreateView then builds the adapter from that account and the
 * optional list of notifications, wires the swipe listener to both the list view and the adapter,
 * and cancels the account's non-message status-bar entry. updateList reloads the cursor only while
 * the update flag is set, and then clears the flag. Request errors and informative notifications
 * go to the hosting activity when it implements NotificationsListener.
 */
package br.com.bb.android.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.fragments.NativeTransactionalFragment;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.util.BadgeUtils;

import java.util.List;

public class NotificationCentralFragment extends NativeTransactionalFragment implements NotificationsListener {

    /**
     * A null list means no specific set was given. In that case getNotificationCount returns 0 and
     * backPressed finishes the activity. Because the adapter is built from this list in
     * onCreateView, setNotificationsToDisplay must be called before that.
     */
    private List<Notification> mNotificationToDisplay = null;
    public static final String UPDATE_BADGE = "update_badge";

    /**
     * Key under which onCreate reads back a serialized ClientAccount. A value found there replaces
     * any account set earlier through setClientAccount.
     */
    private String CLIENT_BUNDLE = "bundle client";
    // Define o identificador do Fragmento no Stack.
    public static String NOTIFICATION_FRAGMENT_TAG = "notification_fragment_tag";
    /**
     * Key in the inherited savingBundle holding the list's first visible position.
     * onSelectNotification records it and configureSwipeListView restores it.
     */
    private final String FIRST_VISIBLE_POSITION_BUNDLE_PARAM = "first visible position bundle param";

    private NotificationsViewCursorAdapter mNotificationsViewCursorAdapter;
    private NotificationsSwipeListViewListener mSwipeListViewListener;
    private ClientAccount mClientAccount;
    private SwipeListView mSwipeListView;
    /**
     * While false, updateList does nothing. updateList resets it after each reload, so each
     * setUpdate(true) yields at most one reload.
     */
    private boolean mIsToUpdate;

    @Override
    public void onPause() {
        super.onPause();
        // The badge is refreshed only while the fragment is attached, because getActivity returns
        // null otherwise.
        if(getActivity() != null) {
            BadgeUtils.updateBadge(getActivity());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state comes first. The session account is used only when nothing was restored or
        // set and the session is valid.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CLIENT_BUNDLE)) {
                mClientAccount = (ClientAccount) savedInstanceState.getSerializable(CLIENT_BUNDLE);
            }
        }

        if (mClientAccount == null && ApplicationSession.isValid()) {
            mClientAccount = (ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
        }
    }

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root, which is why InflateParams is suppressed.
        View view = inflater.inflate(R.layout.fragment_notifications, null);
        // The adapter must exist before configureSwipeListView runs, because that method hands it
        // to both the listener and the list view.
        mNotificationsViewCursorAdapter = NotificationsViewCursorAdapter.BUILDER
                .withContext(getActivity())
                .withClientAccount(mClientAccount)
                .showNotifications(mNotificationToDisplay)
                .build();
        mNotificationsViewCursorAdapter.setNotificationsListener(this);
        configureSwipeListView(view);
        // This must follow configureSwipeListView, which creates the listener passed here.
        configureAdapter();

        if (ApplicationSession.isValid()) {
            // Uses a copy of the session account. The NONE type targets the shared non-message
            // entry. NotificationDisplayer also empties its whole in-memory group map here.
            NotificationDisplayer.getInstance().clearNotificationsByType(getActivity(), new ClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()), EnumNotificationType.NONE);
        }

        // With exactly one notification supplied, its row at position 0 opens at once, with no tap
        // needed.
        if (mNotificationToDisplay != null && mNotificationToDisplay.size() == 1) {
            mNotificationsViewCursorAdapter.clickOnNotification(getActivity(), 0);
        }

        return view;
    }

    /**
     * Valid only after onCreateView has built the adapter.
     */
    public NotificationsViewCursorAdapter.NotificationUpdateBroadcastReceiver getNotificationUpdateBroadcastReceiver() {
        return mNotificationsViewCursorAdapter.getNotificationUpdateBroadcastReceiver();
    }

    public IntentFilter getNotificationIntentFilter() {
        // Action name meant to be registered together with the adapter's receiver above.
        return new IntentFilter("notification_update_list");
    }

    @Override
    public void updateList() {
        if (isToUpdate()) {
            // The holder is parsed with Integer.parseInt, so a non-numeric holder throws
            // NumberFormatException. The new cursor is queried for the adapter's account, branch
            // and holder plus the displayed list.
            mNotificationsViewCursorAdapter.swapCursor(new NotificationDAO(getActivity()).getCursorSearchWithoutBBMessageByClientAccount(mNotificationsViewCursorAdapter.getAccount(), mNotificationsViewCursorAdapter.getBranch(), Integer.parseInt(mNotificationsViewCursorAdapter.getHolder()), mNotificationToDisplay));
            mNotificationsViewCursorAdapter.notifyDataSetChanged();
            // Result code 1 with an empty intent tells the caller of the activity that the list
            // changed.
            getActivity().setResult(1, new Intent());
            setUpdate(false);
        }
    }

    /**
     * Sobrescreve o botão back já que é necessario tratar a troca de
     * fragmentos, o método backPressed será chamado pela activity que
     * contem o Fragmento
     **/
    public void backPressed() {
        // With no fragment manager, the fragment list stays null and the else branch closes the
        // screen.
        FragmentManager fragmentManager = getFragmentManager();
        List<Fragment> fragments = null;

        if (fragmentManager == null) {
            fragments = null;
        } else {
            fragments = getFragmentManager().getFragments();
        }

        // An empty or missing fragment list falls through to closing the cursor and finishing the
        // activity.
        if (fragments != null && fragments.size() > 0) {

            // The tags are compared by content, so a fragment restored with an equal tag also
            // matches. A null mNotificationToDisplay or a list of at most one also closes the screen.
            if (NOTIFICATION_FRAGMENT_TAG.equals(getLastNotNullFragment(fragments).getTag())
                    || mNotificationToDisplay == null
                    || mNotificationToDisplay.size() <= 1) {

                if (mNotificationsViewCursorAdapter != null) {
                    mNotificationsViewCursorAdapter.closeCursor();
                }
                getActivity().finish();
            } else {
                // Otherwise only the top back-stack entry is popped, and the list is reloaded if
                // the update flag is set.
                getActivity().getSupportFragmentManager().popBackStack();
                updateList();
            }
        } else {
            if (mNotificationsViewCursorAdapter != null) {
                mNotificationsViewCursorAdapter.closeCursor();
            }
            getActivity().finish();
        }
    }

    public int getNotificationCount() {
        return (mNotificationToDisplay == null) ? 0 : mNotificationToDisplay.size();
    }

    /**
     * Scans from the end and returns the topmost non-null fragment, or null when every entry is
     * null.
     */
    private Fragment getLastNotNullFragment(List<Fragment> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) != null) {
                return list.get(i);
            }
        }
        return null;
    }

    private void configureSwipeListView(View view) {
        // The host activity is cast to BaseActivity, so hosting this fragment in any other
        // activity throws ClassCastException.
        mSwipeListViewListener = new NotificationsSwipeListViewListener((BaseActivity) getActivity(), this);
        mSwipeListViewListener.setNotificationsViewCursorAdapter(mNotificationsViewCursorAdapter);
        mSwipeListView = (SwipeListView) view.findViewById(R.id.notifications_list_view);
        mSwipeListView.setSwipeListViewListener(mSwipeListViewListener);
        mSwipeListView.setAdapter(mNotificationsViewCursorAdapter);
        savingBundle = getBundleToSave();
        mSwipeListView.getTouchListener().setSwipeRevealListener(mSwipeListViewListener);
        // Position 0 is skipped because it is already the list's default top.
        if (savingBundle.containsKey(FIRST_VISIBLE_POSITION_BUNDLE_PARAM) && savingBundle.getInt(FIRST_VISIBLE_POSITION_BUNDLE_PARAM) > 0) {
            mSwipeListView.setSelection(savingBundle.getInt(FIRST_VISIBLE_POSITION_BUNDLE_PARAM));
        }

        // The no-notification text appears whenever the adapter has no rows.
        mSwipeListView.setEmptyView(view.findViewById(R.id.no_notification_text));
    }

    private void configureAdapter() {
        mNotificationsViewCursorAdapter.setNotificationSwipeListViewListener(mSwipeListViewListener);
    }

    public boolean isToUpdate() {
        return mIsToUpdate;
    }

    public void setClientAccount(ClientAccount clientAccount){
        this.mClientAccount = clientAccount;
    }

    @Override
    public void setUpdate(boolean isToUpdate) {
        this.mIsToUpdate = isToUpdate;
    }

    @Override
    public SwipeListView getSwipeListView() {
        return mSwipeListView;
    }

    public void onSelectNotification(String notificationCode) {
        // Looks the notification up by code through a fresh DAO, then lets the adapter handle it
        // like a tapped row.
        mNotificationsViewCursorAdapter.clickOnNotification(getActivity(), new NotificationDAO(getActivity()).getByNotificationCode(notificationCode));
    }

    @Override
    public void notifyRequestError(AsyncResult<Screen> result) {
        // When the activity does not implement NotificationsListener, the error is dropped.
        if (getActivity() != null && getActivity() instanceof NotificationsListener) {
            ((NotificationsListener) getActivity()).notifyRequestError(result);
        }
    }

    @Override
    public void onSelectNotification(Notification notification) {
        // Saving the scroll position here lets configureSwipeListView restore it when the view is
        // rebuilt.
        savingBundle.putInt(FIRST_VISIBLE_POSITION_BUNDLE_PARAM, mSwipeListView.getFirstVisiblePosition());
    }

    public void setNotificationsToDisplay(List<Notification> notifications) {
        this.mNotificationToDisplay = notifications;
    }

    @Override
    public void openInformativeNotification(Notification notification) {
        if (getActivity() instanceof NotificationsListener) {
            ((NotificationsListener) getActivity()).openInformativeNotification(notification);
        }
    }

    public Notification getLastNotificationSelected() {
        // Needs the adapter built in onCreateView.
        return mNotificationsViewCursorAdapter.getLastNotificationSelected();
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.app_notifications_title);
    }
}
