/*
 * Shows notifications in a standalone activity, loading them into a list for NotificationAdapter2
 * instead of a cursor and acting as its callback and NotificationView. When a session is logged
 * in, it lists the session account's notifications. Otherwise it lists general notifications,
 * inserting a section-header row each time the account changes. Refresh works through the same
 * pending-flag pattern as the fragment: setLoading(true), then refreshList. showScreen and
 * showRemoved are empty here.
 */
package br.com.bb.android.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.notifications.NotificationView;
import app.notifications.SwipeDeleteAdapterController;
import app.notifications2.NotificationDao;
import app.notifications2.NotificationsTable;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.messenger.MessengerActivity;

import session2.ApplicationSession;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationActivity extends BaseActivity implements NotificationView {


    private NotificationAdapter2 adapter;
    /**
     * Key under which the first visible list position is saved and restored.
     */
    private final String positionKey = "first visible position bundle param";
    private SwipeListView swipeListView;


    /**
     * Stored in the saved bundle together with this activity's class name.
     */
    public static String NATIVE_FRAGMENT_KEY = "native transactional fragment";

    /**
     * Holds the last list returned by the DAO, without section headers.
     */
    private List<Notification> notifications = null;

    private boolean refreshPending;

    protected Bundle savedState;
    public static final NotificationsTable.NotificationColumns EMPTY_TYPE = new NotificationsTable.NotificationColumns();
    /**
     * Created in setupListView and given to the adapter as its listener by attachListener.
     */
    private SwipeDeleteAdapterController swipeHandler;

    /**
     * Account of the previous row during grouping; reset to "0" by setLoading so a reload starts a
     * fresh set of headers.
     */
    private String lastAccount = "0";

    private void attachListener() {
        adapter.setListener(swipeHandler);
    }

    private void setupListView(View rootView) {


        swipeHandler = new SwipeDeleteAdapterController(this, this);
        swipeHandler.setAdapter(adapter);

        swipeListView = (SwipeListView) rootView.findViewById(R.id.notifications_list_view);
        swipeListView.setSwipeListViewListener(swipeHandler);
        swipeListView.setAdapter(adapter);
        savedState = getSavedState();

        swipeListView.getTouchListener().setSwipeController(swipeHandler);

        if (savedState.containsKey(positionKey) && savedState.getInt(positionKey) > 0) {
            swipeListView.setSelection(savedState.getInt(positionKey));
        }
        swipeListView.setEmptyView(rootView.findViewById(R.id.no_notification_text));
    }

    private List<Notification> loadNotifications() {

        List<Notification> notificacoes = new ArrayList<Notification>();

        Notification notification;



        if (ApplicationSession.isLoggedIn()) {
            // Listando notificacoes do cliente

            ClientAccount contaCadastrada = (ClientAccount) ApplicationSession.getInstance().getAccount();

            NotificationDao notificationDao = new NotificationDao(this);
            // Logged-in branch: the session account's notifications are returned as they come,
            // with no headers.
            notifications = notificationDao.getCentralNotifications(
                    contaCadastrada.getClientBranch(),
                    contaCadastrada.getAccountNumber(),
                    contaCadastrada.getStringHolder());

            // The cast assumes the DAO returns an ArrayList.
            notificacoes = (ArrayList<Notification>) notifications;

        } else {
            // Listando notificacoes gerais

            NotificationDao notificationDao = new NotificationDao(this);

            // Empty branch, account and holder are passed for the general listing.
            notifications = notificationDao.getCentralNotifications("", "", "");

            for ( Notification notificacao : notifications ) {

                // A header row holding only account and branch is added whenever the account
                // differs from the previous row's. For example, accounts A, A, B give header A,
                // item, item, header B, item. Rows of one account share a header only when they
                // come in a row, and an account equal to "0" before any header gets none.
                if( ! lastAccount.equals( notificacao.getAccount() ) ) {
                    lastAccount = notificacao.getAccount();

                    notification = new Notification();
                    notification.setAccount( notificacao.getAccount());
                    notification.setBranch( notificacao.getBranch() );
                    notification.setmSection( true );
                    notificacoes.add( notification );
                }

                notificacoes.add( notificacao );
            }
        }

        return notificacoes;
    }

    public Bundle getSavedState() {

        // Created lazily and tagged with this class name, so it is never null once setupListView
        // has run.
        if ( (savedState == null) ) {
            savedState = new Bundle();
            savedState.putString( NATIVE_FRAGMENT_KEY, getClass().getName() );

        }

        return savedState;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    @Override
    public void showScreen(AsyncResult<Screen> result) {

    }

    @Override
    public void showDetail(Notification obj) {

        Intent intent = new Intent(this, MessengerActivity.class);
        startActivity(intent);

    }

    @Override
    public void setLoading(boolean loading) {

        // Resetting the grouping state here prepares the next loadNotifications call.
        lastAccount = "0";

        this.refreshPending = loading;

    }

    @Override
    public void refreshList() {

        if ( isRefreshPending() ) {
            // Reloads only when a refresh is pending, then clears the flag, so repeated calls
            // without setLoading(true) do nothing.
            adapter.setNotifications( loadNotifications() );
            adapter.notifyDataSetChanged();
            setLoading(false);
        }

    }

    @Override
    public void showNotification(Notification notification) {

        // savedState is already set because setupListView calls getSavedState.
        savedState.putInt(positionKey, swipeListView.getFirstVisiblePosition() );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout, adapter and list are set up before super.onCreate is called.
        setContentView( R.layout.fragment_notifications );


        adapter = new NotificationAdapter2(this, loadNotifications());
        adapter.setCallback( this );

        View viewById = findViewById( R.id.notification_container );
        setupListView( viewById.getRootView() );

        // Must follow setupListView, which creates swipeHandler.
        attachListener();

        super.onCreate(savedInstanceState);

    }

    @Override
    public SwipeListView getSwipeList() {
        return swipeListView;
    }

    @Override
    public void showRemoved(Notification obj) {

    }
}
