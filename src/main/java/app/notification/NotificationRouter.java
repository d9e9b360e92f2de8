/*
 * Decides what opens when the user taps one or more notifications. route looks only at the first
 * notification to choose a path: if it is a SolbeLix notification or belongs to the logged-in
 * session account, an all-messenger batch opens MessengerActivity, a single other notification
 * goes to openExternalNotification, and several trigger a local navigation broadcast to the
 * message center. Otherwise ReactLoginActivity is started carrying branch, number and holder of
 * the first notification, with a pending operation for messenger batches or a MessageCenter target
 * for several others.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.beans.RNEvent;
import br.com.bb.android.reactnative.nativemodules.BBRNEventEmitter;
import br.com.bb.android.reactnative.pendingoperations.OpenNativeScreenStrategy;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;

import analytics2.AnalyticsTracker;
import app.notifications.NotificationType;
import session2.ApplicationSession;
import session.SessionAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
* Class for routing the notifications to React Native.
*/

public class NotificationRouter {
	private Context context;

	public NotificationRouter(Context context) {
		this.context = context;
	}

	/**
	 * An IOException yields an empty string, so the React event is still sent without the message
	 * JSON.
	 */
	private String toJson(Notification notification){
		try {
			return new JsonFactory<Notification>().objectToJson(notification);
		} catch (IOException e) {
			return "";
		}
	}

	private Bundle buildBundle(Notification notification) {
		Bundle messageCenterParams = new Bundle();
		messageCenterParams.putString("branch", notification.getBranch());
		messageCenterParams.putString("number", notification.getAccount());
		messageCenterParams.putString("holder", notification.getHolder());
		return messageCenterParams;
	}

	private Bundle buildNavigationBundle(Notification notification) {
		Bundle bundle = buildBundle(notification);
		bundle.putString("modalWithNavigation", "true");
		bundle.putString("showNavigationHeader", "true");
		bundle.putString("navigationHeaderTitle", "Acesse sua conta");
		bundle.putString("useNavigationProps", "true");
		bundle.putString("loginComponentMode", "loginWithAccountMode");
		return bundle;
	}

	@NonNull
	private Intent createLoginIntent() {
		Intent intent = new Intent(context, ReactLoginActivity.class);
		// Together these flags start the login screen in a fresh task and discard the existing
		// back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	private Intent createNotificationIntent(Notification notification) {
		Intent intent = createLoginIntent();
		intent.putExtra("branch", notification.getBranch());
		intent.putExtra("number", notification.getAccount());
		intent.putExtra("holder", notification.getHolder());
		return intent;
	}

	/**
	 * A non-Activity context needs NEW_TASK to start an activity; setFlags replaces any flags
	 * already on the intent.
	 */
	private void ensureNewTask(Intent intent, Context context) {
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	/**
	 * Returns true for an empty list, since no element can fail the check.
	 */
	private boolean allMessengerType(List<Notification> notifications) {
		for (Notification notification : notifications) {
			if (notification.getNotificationTypeCode() != NotificationType.BB_MENSAGEM.getCode()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Branch and account are compared after removeDigit, the holder as-is; an exception thrown
	 * during the comparison, such as from a null notification holder, counts as no match.
	 */
	private boolean isSameAccount(Notification notification) {
		if (!ApplicationSession.isLoggedIn()) {
			return false;
		}
		String notificationBranch = StringUtil.removeDigit(notification.getBranch());
		String notificationAccount = StringUtil.removeDigit(notification.getAccount());
		String notificationHolder = notification.getHolder();

		SessionAccount account = ApplicationSession.getInstance().getAccount();
		String userBranch = StringUtil.removeDigit(account.getClientBranch());
		String userAccount = StringUtil.removeDigit(account.getAccountNumber());
		String userHolder = account.getStringHolder();

		try {
			return notificationBranch.equals(userBranch) && notificationAccount.equals(userAccount) &&
					notificationHolder.equals(userHolder);
		} catch (Exception ignore) {
		}
		return false;
	}

	private void openPendingOperation(List<Notification> notifications) {
		// The account extras come from the first notification only.
		Notification notification = notifications.get(0);
		Intent intent = createNotificationIntent(notification);
		intent.putExtra("loginComponentMode", "loginWithAccountMode");
		intent.putExtra("navigateParameters", this.buildNavigationBundle(notification));

		// The pending operation opens the "FALE_COM_GERENTE" native screen after login and then
		// proceeds to home.
		RNPendingOperation pendingOperation = RNPendingOperation.builder()
				.withContext(this.context)
				.withAction("FALE_COM_GERENTE")
				.withParameters(null)
				.withStrategy(OpenNativeScreenStrategy.class)
				.proceedToHomeAfterExecute(true)
				.build();
		intent.putExtra(ReactLoginActivity.PARAM_PENDING_OPERATION, pendingOperation);

		context.startActivity(intent);
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this process for
	 * "navigation-intent-action" get it.
	 */
	public static void sendNavigationBroadcast(Context context) {
		Intent broadcastIntent = new Intent("navigation-intent-action");
		Bundle broadcastParams = new Bundle();
		broadcastParams.putString("opr", "messageCenter");
		broadcastIntent.putExtra("params", broadcastParams);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
	}

	private void sendReactEvent(Notification notification){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		hashMap.put("message", toJson(notification));
		hashMap.put("number", notification.getAccount());
		hashMap.put("branch", notification.getBranch());

		String holder = notification.getHolder();
		// A missing holder is sent as 0; a non-numeric holder makes parseInt throw
		// NumberFormatException out of this method.
		holder = holder != null ? holder : "0";
		hashMap.put("holder", Integer.parseInt(holder));

		RNEvent event = new RNEvent("OpenReactNotification", hashMap);
		BBRNEventEmitter.sendEvent(event);
	}

	private void openExternalNotification(Notification notification) {
		Bundle messageCenterParams = new Bundle();

		if (notification.isSolbeLixNotification()) {
			// The open is tracked with the notification's non-null fields as parameters.
			AnalyticsTracker.trackEventWithParams("SALESFORCE_NOTIFICATION", "CLICK", "OPENED_NOTIFICATION", notification.toNonNullMap(), context.getApplicationContext());
		}

		// React operations emit the event here; the branch below does not send it again for them.
		if(notification.hasReactOperation()) {
			sendReactEvent(notification);
		} else {
			messageCenterParams.putString("identifier", notification.getNotificationCode());
		}

		// If the React app has not started yet, the login activity launches with the
		// EXTERNAL_NOTIFICATION target and this bundle; once it is running, only the event reaches
		// React, so the bundle is not sent.
		if(!ReactLoginActivity.reactAppDidStart) {
			Intent intent = createNotificationIntent(notification);
			intent.putExtra("navigateToNativeScreen", "EXTERNAL_NOTIFICATION");
			intent.putExtra("navigateParameters", messageCenterParams);
			// setFlags overwrites the clear-task flags from createLoginIntent, so here the
			// existing task is kept and only activities above the target are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (!notification.hasReactOperation()) {
			sendReactEvent(notification);
		}

	}
	private void openMessenger() {
		Intent intent = new Intent(context, MessengerActivity.class);
		ensureNewTask(intent, context);
		context.startActivity(intent);
	}

	public void route(List<Notification> notifications) {
		// Throws IndexOutOfBoundsException on an empty list, so callers must pass at least one
		// notification.
		Notification first = notifications.get(0);

		boolean singleNotification = notifications.size() == 1;

		if(first.isSolbeLixNotification() || isSameAccount(first)) {
			if(this.allMessengerType(notifications)) {
				openMessenger();
			} else {
				if(singleNotification) {
					openExternalNotification(first);
				} else {
					sendNavigationBroadcast(context);
				}
			}
		} else {
			if(this.allMessengerType(notifications)) {
				openPendingOperation(notifications);
			} else {
				if(singleNotification) {
					openExternalNotification(first);
				} else {
					Intent intent = createNotificationIntent(first);
					intent.putExtra("navigateToReactScreen", "MessageCenter");
					intent.putExtra("navigateParameters", buildBundle(first));
					// Same flag replacement as in openExternalNotification: the login screen does
					// not clear the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}
}
