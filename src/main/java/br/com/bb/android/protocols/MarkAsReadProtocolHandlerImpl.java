/*
 * Marks the notification whose numeric id arrives under "id" as viewed, through NotificationDao. A
 * missing or non-numeric id makes Long.valueOf throw inside the try, which is only logged; the DAO
 * is closed in every case.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.notifications.Notification;

import logging.Logger;

import app.notifications2.NotificationDao;

import java.util.Map;

public class MarkAsReadProtocolHandlerImpl extends MarkAsReadProtocolHandler<Void, Activity> {

	private static final String TAG = MarkAsReadProtocolHandlerImpl.class.getSimpleName();

	@Override
	public void handleValues(Map<String, String> values, Context context) {
		NotificationDao notificationDao = new NotificationDao(context);
		try {
			long id = Long.valueOf(values.get("id"));
			Notification notification = new Notification(id, true);

			notificationDao.updateViewed(notification);

		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "handleValues: ", e);
		} finally {
			notificationDao.close();
		}
	}


}
