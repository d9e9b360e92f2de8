/*
 * Processes a sync response on a worker thread. It stores the server's last query date, logs an
 * analytics event with the notification count, and passes each notification on with a flag taken
 * from isNotBlocked. Finally it invokes the optional callback.
 */
package app.notification;

import analytics2.BBAnalytics.EventCategory;
import analytics2.AnalyticsTracker;

import br.com.bb.android.BBFirebaseInstanceIDListenerService;
import br.com.bb.android.notifications.Notification;

import java.util.HashMap;
import java.util.Map;

class SyncResultRunnable implements Runnable {

	final SyncCallback syncCallback;
	final NotificationListResponse response;

	SyncResultRunnable(SyncCallback syncCallback, NotificationListResponse response) {
		this.syncCallback = syncCallback;
		this.response = response;
	}

	@Override
	public void run() {
		// A null response ends the run without invoking the callback.
		if (response == null) {
			return;
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		if (response.getLastQueryDate() != null) {
			paramsMap.put("Data última atualização", response.getLastQueryDate());
			AccountList accounts = new AccountList(this.syncCallback.context);
			accounts.saveNotificationUpdate(response.getLastQueryDate());
		}
		paramsMap.put("Quantidade de notificações carregadas", String.format("%d", response.getNotifications().size()));
		AnalyticsTracker.trackEventWithParams(EventCategory.NOTIFICATION.getLabel(), "RESULTADO Sincronização de notificações (consultaListaNotificacoes)", "Push", paramsMap, this.syncCallback.context);

		for (final Notification notification : response.getNotifications()) {
			BBFirebaseInstanceIDListenerService pushService = new BBFirebaseInstanceIDListenerService();
			// The flag is true when some account entry matches the notification, because
			// isNotBlocked returns false on a match.
			pushService.j(this.syncCallback.context, notification, !this.syncCallback.manager.isNotBlocked(this.syncCallback.entries, notification));
		}

		// The callback takes no arguments and runs on this worker thread after every notification
		// has been passed on.
		if (this.syncCallback.callback != null) {
			this.syncCallback.callback.invoke();
		}
	}

}
