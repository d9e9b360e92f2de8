/*
 * Receives the result of SyncNotificationsTask. On success it records the last notification time
 * and the request timer, then hands the response to SyncResultRunnable on a new thread, which
 * reads this object's fields.
 */
package app.notification;

import android.content.Context;

import app.util.RequestTimer;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;

import com.facebook.react.bridge.Callback;

import app.notifications.NotificationUtil;

import java.util.List;

class SyncCallback implements ActionCallback<NotificationListResponse, BaseActivity> {
	final NotificationSyncManager manager;
	final Context context;
	/**
	 * Raw list; SyncResultRunnable passes it to isNotBlocked, which reads it as AccountEntry
	 * items.
	 */
	final List entries;
	final Callback callback;

	SyncCallback(NotificationSyncManager manager, Context context, List entries, Callback callback) {
		this.manager = manager;
		this.context = context;
		this.entries = entries;
		this.callback = callback;

	}


	@Override
	public void actionDone(AsyncResult<NotificationListResponse> result) {
		// On error nothing is saved, so the request timer still reflects the previous successful
		// sync.
		if (result.containsError()) {
			return;
		}
		NotificationUtil.saveLastNotificationTime(context);
		final NotificationListResponse response = result.getResult();

		RequestTimer.saveRequestTime(context, "REQUEST_TIMER_NOTIFICATION_KEY");
		Thread t = new Thread(new SyncResultRunnable(this, response));
		t.start();

	}

	@Override
	public void updateContextActivity(BaseActivity act) {
		/* implement, when necessary */
	}
}
