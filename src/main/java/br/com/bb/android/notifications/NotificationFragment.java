/*
 * Hosts the notification list as a fragment: it builds a NotificationAdapter for the account,
 * wires it to a SwipeListView and SwipeDeleteController, and serves as the adapter's
 * NotificationView. onCreate picks the account from saved state or the logged-in session before
 * onCreateView builds the adapter. Refreshing is gated by a flag: callers set loading to true,
 * then refreshList requeries and clears it. Back handling either pops a detail fragment or closes
 * the cursor and finishes the activity.
 */
package br.com.bb.android.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.http2.ViewHelper;

import app.notifications.NotificationUtil;
import app.notifications.NotificationView;
import app.notifications.SwipeDeleteController;
import app.notifications2.NotificationDao;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.NativeTransactionalFragment;
import br.com.bb.android.messenger.MessengerActivity;

import session2.ApplicationSession;

import java.util.List;

public class NotificationFragment extends NativeTransactionalFragment implements NotificationView {

    /**
     * Compared with the tag of the last fragment in handleBack to tell the list from a detail
     * screen.
     */
    public static String TAG = "notification_fragment_tag";
    private NotificationAdapter adapter;
    private SwipeListView swipeListView;
    private boolean refreshing;
    /**
     * Bundle key read in onCreate to restore a serialized ClientAccount.
     */
    private String clientKey = "bundle client";
    private ClientAccount account;
    /**
     * When true, opening a detail or an actionable notification also finishes the host activity.
     */
    private boolean finishOnAction = false;
    /**
     * Key under which the first visible list position is saved and restored.
     */
    private final String positionKey = "first visible position bundle param";
    private SwipeDeleteController swipeListener;
    /**
     * Passed both to the builder and to every requery in refreshList.
     */
    private List<Notification> notifications = null;

    private void bindSwipeListener() {
        // Must run after setupListView, which creates the controller; the adapter's onDelete uses
        // it.
        adapter.setSwipeListener(swipeListener);
    }

    private void setupListView(View view) {
        // The adapter must already exist and the activity must be a BaseActivity because of the
        // cast.
        swipeListener = new SwipeDeleteController((BaseActivity) getActivity(), this);
        swipeListener.setAdapter(adapter);
        swipeListView = (SwipeListView) view.findViewById(R.id.notifications_list_view);
        swipeListView.setSwipeListViewListener(swipeListener);
        swipeListView.setAdapter(adapter);
        // Refreshes the inherited saved bundle so a stored scroll position can be restored below.
        savingBundle = getBundleToSave();

        swipeListView.getTouchListener().setSwipeController(swipeListener);

        // Only positive positions are restored; position 0 is already the default.
        if (savingBundle.containsKey(positionKey) && savingBundle.getInt(positionKey) > 0) {
            swipeListView.setSelection(savingBundle.getInt(positionKey));
        }
        TextView emptyText = (TextView) view.findViewById(R.id.no_notification_text);
        // Shown whenever the adapter reports 0 items, including after its cursor is closed.
        swipeListView.setEmptyView(emptyText);
    }

    private Fragment findLastFragment(List<Fragment> fragments) {
        // Scans from the end and skips null slots; returns null for an empty or all-null list.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    @Override
    public void showScreen(AsyncResult<Screen> data) {
        // Forwards only when the host activity itself implements NotificationView.
        if (getActivity() != null && getActivity() instanceof NotificationView) {
            ((NotificationView) getActivity()).showScreen(data);
        }
    }

    @Override
    public void showDetail(Notification obj) {
        // The notification argument is not used; every message opens MessengerActivity.
        Intent intent = new Intent(getContext(), MessengerActivity.class);
        startActivity(intent);
        if (finishOnAction && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only stores the flag; refreshList reads it to decide whether to requery.
        this.refreshing = loading;
    }

    public void handleBack() {
        // A detached fragment has no manager, which sends handling to the finish branch.
        List<Fragment> fragmentList = getFragmentManager() == null ? null : getFragmentManager().getFragments();

        // Verificando se o que esta sendo exibido eh uma lista ou um detalhe de notificacao
        if (fragmentList != null && fragmentList.size() > 0 && !TAG.equals(findLastFragment(fragmentList).getTag()) && (notifications != null && notifications.size() > 1)) {
            // Leaves a detail screen only when more than one notification is listed, then returns
            // to the list.
            getActivity().getSupportFragmentManager().popBackStack();
            refreshList();
        } else {
            if (adapter != null) {
                // The cursor is closed before finishing so it is not left open with the activity.
                adapter.closeCursor();
            }
            getActivity().finish();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.app_campaign_title);
    }

    public IntentFilter createFilter() {
        // Action name that the adapter's update receiver is meant to be registered for.
        return new IntentFilter("notification_update_list");
    }

    @Override
    public void refreshList() {
        if (isRefreshing()) {
            // Requeries only when the flag is set, parsing the holder string back to int. For
            // example, after onDelete sets loading to true, one call swaps the cursor, sets result
            // 1 on the activity and clears the flag, so a second call does nothing.
            adapter.swapCursor(new NotificationDao(getActivity()).queryNotifications(adapter.getAccountNumber(), adapter
                    .getClientBranch(), Integer.parseInt(adapter.getHolder()), this.notifications));
            adapter.notifyDataSetChanged();
            getActivity().setResult(1, new Intent());
            setLoading(false);
        }
    }

    public NotificationAdapter.NotificationUpdateReceiver getUpdateReceiver() {
        return adapter.getUpdateReceiver();
    }

    public boolean isFinishOnAction() {
        return finishOnAction;
    }

    @Override
    public void showNotification(Notification notification) {
        // Saves the scroll position before the adapter marks the item viewed and refreshes the
        // list.
        savingBundle.putInt(positionKey, swipeListView.getFirstVisiblePosition());

        // Finishes only for notifications that have an action URL and are not messages, and only
        // when finishOnAction is set.
        if ( !NotificationUtil.hasNoActionUrl( notification ) && ! NotificationUtil.isBbMessage( notification ) ) {
            if (finishOnAction) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A saved account takes precedence; the session account is used only when none was saved
        // and the user is logged in. Otherwise account stays null, and Builder2.build returns
        // null.
        if (savedInstanceState != null && savedInstanceState.containsKey(clientKey)) {
            account = (ClientAccount)savedInstanceState.getSerializable(clientKey);
        }


        if (account == null && ApplicationSession.isLoggedIn()) {
            ApplicationSession applicationSession = ApplicationSession.getInstance();
            account = (ClientAccount) applicationSession.getAccount();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, hence the lint suppression.
        View rootView = inflater.inflate(R.layout.fragment_notifications, null);

        // The shared builder keeps its notifications list between builds, so this fragment's list
        // is passed every time.
        adapter = NotificationAdapter.BUILDER
                .withContext(getActivity())
                .withAccount(account)
                .withNotifications(notifications)
                .build();

        // Routes the adapter's show, detail, loading and refresh callbacks to this fragment.
        adapter.setListener(this);

        setupListView(rootView);
        bindSwipeListener();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            ViewHelper.handlePause(getActivity());
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public SwipeListView getSwipeList() {
        return swipeListView;
    }

    @Override
    public void showRemoved(Notification obj) {

        if (getActivity() instanceof NotificationView) {
            ((NotificationView) getActivity()).showRemoved(obj);
        }
    }

    public void openNotification(String notificationCode) {
        // Looks the notification up by code; a null result is ignored by adapter.openNotification.
        NotificationDao notificationDao = new NotificationDao(getActivity());
        Notification notification = notificationDao.findByCode(notificationCode);
        adapter.openNotification(getActivity(), notification);
    }

    public void setAccount(ClientAccount account) {
        this.account = account;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setFinishOnAction(boolean finishOnAction) {
        this.finishOnAction = finishOnAction;
    }
}
