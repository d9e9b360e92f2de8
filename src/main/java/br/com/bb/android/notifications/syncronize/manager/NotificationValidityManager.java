/*
 * Background task that deletes each stored notification whose maximum visualization date is
 * already past, while notifications without such a date are kept; it is started with execute().
 */
package br.com.bb.android.notifications.syncronize.manager;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.persistence.NotificationDAO;

import java.util.Date;
import java.util.List;

/**
 * Classe responsável por gerenciar a validade das notificacoes.
 */
public class NotificationValidityManager extends AsyncTask<Void, Void, Void> {
	private Context mContext;

	public NotificationValidityManager(Context context) {
		this.mContext = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<Notification> notifications = new NotificationDAO(mContext).list();
		for (Notification notification : notifications) {
			// The current time is taken anew for each notification, and a date equal to now does
			// not yet count as expired.
			if (notification.getMaxVisualizationDate() != null
					&& notification.getMaxVisualizationDate().before(new Date())) {
				new NotificationDAO(mContext).delete(notification.getId());
			}
		}
		return null;
	}

}
