package br.com.bb.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.notifications.NotificationView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.SingleMessageFragment;

import session2.ApplicationSession;

/**
 * Notification list of the logged account ({@link NotificationFragment}). The extra
 * "open_notification_param" names a notification code to open at once; while the screen is in the
 * foreground {@link #isActive()} is true and the list follows the "notification_update_list"
 * broadcasts.
 */
public class NotificationsActivity extends BaseFragmentContainerActivity implements NotificationView {

    public static final String OPEN_NOTIFICATION_PARAM = "open_notification_param";

    private static volatile boolean sActive;

    private NotificationFragment mNotificationFragment;
    private BroadcastReceiver mRegisteredReceiver;

    public static boolean isActive() {
        return sActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.single_fragment_activity_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        FragmentManager manager = getSupportFragmentManager();
        Fragment restored = manager.findFragmentByTag(NotificationFragment.TAG);
        if (restored instanceof NotificationFragment) {
            mNotificationFragment = (NotificationFragment) restored;
        } else {
            mNotificationFragment = new NotificationFragment();
            if (ApplicationSession.isLoggedIn()) {
                mNotificationFragment.setAccount((ClientAccount) ApplicationSession.getInstance().getAccount());
            }
            mNotificationFragment.setFinishOnAction(getIntent().getStringExtra(OPEN_NOTIFICATION_PARAM) != null);
            manager.beginTransaction()
                    .replace(R.id.frame_to_replace, mNotificationFragment, NotificationFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment has its list by now; the notification named in the intent is opened once.
        String notificationCode = getIntent().getStringExtra(OPEN_NOTIFICATION_PARAM);
        if (savedInstanceState == null && notificationCode != null) {
            getSupportFragmentManager().executePendingTransactions();
            mNotificationFragment.openNotification(notificationCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sActive = true;
        BroadcastReceiver receiver = mNotificationFragment.getUpdateReceiver();
        if (receiver != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, mNotificationFragment.createFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, mNotificationFragment.createFilter());
            }
            mRegisteredReceiver = receiver;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sActive = false;
        if (mRegisteredReceiver != null) {
            unregisterReceiver(mRegisteredReceiver);
            mRegisteredReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        mNotificationFragment.handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void backToHome() {
        finish();
    }

    @Override
    public void notifyProfileChanged() {
    }

    @Override
    public void setLoading(boolean loading) {
        mNotificationFragment.setLoading(loading);
    }

    @Override
    public void refreshList() {
        mNotificationFragment.refreshList();
    }

    /**
     * Only failed results reach this screen: the notification action could not be opened.
     */
    @Override
    public void showScreen(AsyncResult<Screen> result) {
        if (result != null && result.containsError()) {
            Toast.makeText(this, getResources().getString(R.string.app_notification_open_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showDetail(Notification notification) {
        startActivity(new Intent(this, MessengerActivity.class));
    }

    /**
     * A notification without an action is shown as a message over the list; back returns to the
     * list.
     */
    @Override
    public void showRemoved(Notification notification) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_to_replace, new SingleMessageFragment(notification.getTitle(),
                        notification.getNotificationMessage(), notification.getNotificationTypeCode(),
                        notification.getActionUrl()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showNotification(Notification notification) {
        mNotificationFragment.showNotification(notification);
    }

    @Override
    public SwipeListView getSwipeList() {
        return mNotificationFragment.getSwipeList();
    }
}
