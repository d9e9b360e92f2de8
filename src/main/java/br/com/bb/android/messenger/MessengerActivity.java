package br.com.bb.android.messenger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import accounts.DatabaseAccountStore;

import app.chat2.ChatActionListener;
import app.chat2.MessengerFragment;

import app.notifications.NotificationType;
import app.notifications.PushNotificationManager;

import java.util.HashMap;
import java.util.List;

import tracking.Tracker;
import tracking.TrackingEvent;
import tracking.TrackingScreen;

import session2.ApplicationSession;
import session.ClientAccount;

/**
 * Hosts the messenger fragment, reloads it when notifications arrive, and opens the notifications
 * screen for BB_MENSAGEM notifications.
 */
public class MessengerActivity extends BaseFragmentContainerActivity implements ActionCallback<String, BaseFragmentContainerActivity>,
        ChatActionListener {

    private String fragmentTag = "messenger_fragment_tag";
    private MessengerFragment messengerFragment;
    /**
     * Static, so the flag is shared by every instance; it is true only between onResume and
     * onPause of the most recent instance.
     */
    protected static boolean messengerActive;

    public static boolean isActive() {

        return messengerActive;
    }

    @Override
    public void updateContextActivity(BaseFragmentContainerActivity contextActivity) {
    }

    @Override
    public void actionDone(AsyncResult<String> result) {
    }

    @Override
    public void backToHome() {
        finish();
    }

    @Override
    public void notifyProfileChanged() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClickOnNotification(Notification notification) {
        // A notification of any other type only reloads the chat list; a BB_MENSAGEM one opens the
        // notifications screen instead.
        if (notification.getNotificationTypeCode() != NotificationType.BB_MENSAGEM.getCode()) {
            getMessengerFragment().startLoadTask(null, false);
        }
        else {
            Intent intent = new Intent(this, NotificationsActivity.class);
            // The request code 99 is passed to startActivityForResult, but no onActivityResult
            // handling appears in this class.
            startActivityForResult(intent, 99);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.single_fragment_activity_layout);
        // The notification receiver is registered before the fragment is attached, so
        // notifications arriving during creation go to getMessengerFragment, which creates the
        // fragment lazily if needed.
        getNotificationBroadcastReceiver().register(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses replace with a fixed tag so that, after recreation, getMessengerFragment can find
        // the restored fragment by this tag instead of adding a second copy.
        transaction.replace(R.id.frame_to_replace, getMessengerFragment(), fragmentTag);
        transaction.commit();
        // Runs after the fragment transaction is committed; the broadcast it sends asks listeners
        // to refresh the chat count.
        requestChatNotifications();

    }

    @Override
    protected void onPause() {
        AndroidUtil.hideKeyboard(this);
        super.onPause();
        // Cleared after super.onPause so isActive reports false as soon as the screen leaves the
        // foreground.
        messengerActive = false;
    }

    @Override
    public void onReceiveNotification(List<Notification> notifications) {
        getMessengerFragment().startLoadTask(null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messengerActive = true;
        Tracker.track(new TrackingEvent(TrackingScreen.MESSENGER_BB.toString()));
    }

    @Override
    public void onActionRequested() {
        // The same path is used both to look up the protocol key and as the URL handed to the
        // handler.
        String path = "tela/Pendencia/entrada";
        String key = ProtocolsConfig.getInstance().findPattern(path);
        String url = "tela/Pendencia/entrada";

        try {
            new ProtocolAccessor<>(key, this).getProtocolHandler().handle(this, new RequestOnTransactionalAreaActionCallback(this), url, new HashMap<>(), null);
        } catch (ProtocolExecutorConfigException e) {
            // A configuration failure is only printed; the action then does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Caches the fragment: it reuses the field, then a fragment restored under fragmentTag, and
     * creates a new one only if neither exists.
     */
    private MessengerFragment getMessengerFragment() {
        if (this.messengerFragment != null) {
            return this.messengerFragment;
        }

        MessengerFragment localmessengerFragment;
        if (getSupportFragmentManager().findFragmentByTag(this.fragmentTag) != null)
        {
            localmessengerFragment = (MessengerFragment)getSupportFragmentManager().findFragmentByTag(this.fragmentTag);
        }
        else {
            localmessengerFragment = new MessengerFragment();
        }
        this.messengerFragment = localmessengerFragment;

        return localmessengerFragment;
    }

    /**
     * Stores the logged-in account and subscribes it to BB_MENSAGEM push notifications, except for
     * segmented accounts with a PJ account number above zero, which return early.
     */
    private void requestChatNotifications() {
        if (ApplicationSession.isLoggedIn()) {
            ClientAccount localClientAccount = ApplicationSession.getInstance().getAccount();
            if (localClientAccount instanceof SegmentedClientAccount) {
                SegmentedClientAccount localTumClientAccount = (SegmentedClientAccount)localClientAccount;
                if ((localTumClientAccount != null) && (localTumClientAccount.getClientAccountPJ() != null)) {
                    if (localTumClientAccount.getClientAccountPJ().getAccountNumber() > 0L) {
                        return;
                    }
                }
            }

            DatabaseAccountStore databaseAccountStore = new DatabaseAccountStore(this, localClientAccount);
            // Clearing before storing leaves exactly this account in the store.
            databaseAccountStore.clear();
            databaseAccountStore.store(this, localClientAccount);

            // The login state is checked again before the push request.
            if (ApplicationSession.isLoggedIn()) {
                PushNotificationManager.getInstance().requestNotifications(this, new br.com.bb.android.accountmanager.ClientAccount(localClientAccount), NotificationType.BB_MENSAGEM);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update-notification-intent").putExtra("updateChatCount", true));
        }
    }

}
