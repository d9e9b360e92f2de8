/*
 * Opens one stored notification from outside the notification list. The identifier comes from the
 * intent or from a nested bundle, and the notification is loaded by that code. A background task
 * builds a ClientAccount from the notification's branch, account, holder and client ids, makes it
 * the session's logged account, and builds an adapter for that single notification. On the main
 * thread the adapter opens it, with this activity as its NotificationView, and a local broadcast
 * requests a badge refresh. List-related view callbacks do nothing.
 */
package br.com.bb.android.notifications;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.reactnative.pendingoperations.OpenNativeScreenStrategy;
import br.com.bb.android.reactnative.pendingoperations.OpenRenderedScreenStrategy;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.reactnative.pendingoperations.ReactNavigationAndOpenNativeScreenStrategy;
import br.com.bb.android.reactnative.pendingoperations.ReactNavigationAndOpenRenderedScreenStrategy;
import br.com.bb.android.telas.CommonExternalContainerFragmentActivity;
import br.com.bb.android.telas.ExternalSingleMessageFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.notifications.NotificationView;
import app.notifications2.NotificationDao;

import session2.ApplicationSession;

import app.segmentation.ui.ThemeStyler;

public class ExternalNotificationsActivity extends CommonExternalContainerFragmentActivity implements NotificationView {

	@Nullable
	private String getIdentifier() {
	    // A direct "identifier" extra wins; the nested bundle is read only when that extra is
	    // absent.
	    String identifier = getIntent().getStringExtra("identifier");
        if (identifier == null) {
            Bundle bundle = getIntent().getBundleExtra("param_bundle_name");
            if (bundle != null) {
                identifier = bundle.getString("identifier");
            }
        }
	    return identifier;
    }

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeStyler().applyTheme(this);

        String openNotificationId = getIdentifier();

        // With no identifier there is nothing to open, so the activity finishes at once.
        if (openNotificationId != null) {
            NotificationDao notificationDao = new NotificationDao(this);
            Notification notification = notificationDao.findByCode(openNotificationId);
            openNotification(notification);
        } else {
            finish();
        }
    }

    public void openNotification(final Notification notification) {
        new AsyncTask<Void, Void, NotificationAdapter>() {
            // Assigned in doInBackground and read in onPostExecute; AsyncTask runs the second
            // after the first.
            private Notification target = null;

            @Override
            protected NotificationAdapter doInBackground(Void... nothing) {
                target = notification;
                ClientAccount account = new ClientAccount();
                account.setClientBranch(target.getBranch());
                account.setAccountNumber(target.getAccount());
                account.setHolder(target.getHolder());
                account.setClientPJMCI(target.getMciPj());
                account.setClientMCI(target.getMciPf());
                // Replaces the session's logged account with one built from the notification's own
                // fields.
                ApplicationSession.setLoggedAccount(account);
                // The adapter is built over a one-element list holding only this notification.
                List<Notification> list = Arrays.asList(target);
                return NotificationAdapter.BUILDER.withContext(ExternalNotificationsActivity.this).withAccount(account).withNotifications(list).build();
            }

            @Override
            protected void onPostExecute(NotificationAdapter adapter) {
                // Set before openNotification so the adapter's callbacks, such as showDetail or
                // showRemoved, reach this activity.
                adapter.setListener(ExternalNotificationsActivity.this);
                adapter.openNotification(ExternalNotificationsActivity.this, target);
                sendUpdateBadgeBroadcast();
            }
        }.execute();
    }

	@Override
	public SwipeListView getSwipeList() {
		return null;
	}

	@Override
	public void showScreen(AsyncResult<Screen> arg0) {
		//nothing to do here
	}

	@Override
	public void showDetail(Notification notification) {
		if (ApplicationSession.isLoggedIn()) {
			Intent openDirectMessages = new Intent(this, MessengerActivity.class);
			startActivity(openDirectMessages);
		} else {
			startLoginWithPendingOperation(RNPendingOperation.builder()
					.withContext(this)
					.withAction("FALE_COM_GERENTE")
					.withParameters(null)
					.proceedToHomeAfterExecute(true)
					.withStrategy(OpenNativeScreenStrategy.class).build());
		}
		// Finishes in both branches; the messenger or login flow carries on in its own screen.
		finish();
	}

	@Override
	public void showNotification(Notification notification) {
		//nothing to do here
	}

	@Override
	public void showRemoved(Notification notification) {
		// A removed notification is shown as a single message built from its title, text, type
		// code and action URL.
		addAdditionalFragment(new ExternalSingleMessageFragment(notification.getTitle(),
				notification.getNotificationMessage(),
				notification.getNotificationTypeCode(),
				notification.getActionUrl()), "INFORMATIVE_NOTIFICATION");
	}

	@Override
	public void refreshList() {
		//nothing to do here
	}

	@Override
	public void setLoading(boolean isLoading) {
		//nothing to do here
	}

	private void sendUpdateBadgeBroadcast() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		// Receivers of this action under LocalBroadcastManager get updateBadge set to true.
		Intent updateCountNotificationsIntent = new Intent("update-notification-intent");
		updateCountNotificationsIntent.putExtra("updateBadge", true);
		broadcastManager.sendBroadcast(updateCountNotificationsIntent);
	}

	@Override
	public void startLoginWithPendingOperation(RNPendingOperation pendingOperation) {
		Map<String, String> initialScreenParameters = new HashMap<>();
		// Null parameters are tolerated, and the caller's map is copied rather than modified.
		if (pendingOperation.getParameters() != null) {
			initialScreenParameters.putAll(pendingOperation.getParameters());
		}
		// Written after the copy, so these keys override any the pending operation already had.
		// "params" is stored with a null value, which HashMap allows.
		initialScreenParameters.put("opr", "messageCenter");
		initialScreenParameters.put("params", null);

		Class pendingOperationStrategy = null;
		// Maps each plain strategy to its React-navigation counterpart; any other strategy type
		// leaves the class null. For example, showDetail's call yields action FALE_COM_GERENTE,
		// parameters {opr=messageCenter, params=null}, proceed-to-home true and
		// ReactNavigationAndOpenNativeScreenStrategy.
		if (OpenNativeScreenStrategy.class.equals(pendingOperation.getStrategyType())) {
			pendingOperationStrategy = ReactNavigationAndOpenNativeScreenStrategy.class;
		} else if (OpenRenderedScreenStrategy.class.equals(pendingOperation.getStrategyType())) {
			pendingOperationStrategy = ReactNavigationAndOpenRenderedScreenStrategy.class;
		}
		RNPendingOperation rnPendingOperation = RNPendingOperation.builder()
				.withContext(this)
				.withAction(pendingOperation.getAction())
				.withParameters(initialScreenParameters)
				.proceedToHomeAfterExecute(pendingOperation.isProceedToHome())
				.withStrategy(pendingOperationStrategy).build();
		// Only the rebuilt operation reaches the base class; the original is not forwarded.
		super.startLoginWithPendingOperation(rnPendingOperation);
	}
}
