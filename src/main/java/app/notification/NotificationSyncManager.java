/*
 * Keeps the local notification store in line with the client's accounts and with the server.
 * syncNotifications checks the block flag and the request timer, then starts
 * SyncNotificationsTask. Its response reaches SyncCallback and then SyncResultRunnable, which
 * calls back into isNotBlocked. expireOldNotifications marks each active notification that matches
 * no account as deleted, reports those to the server through sendStatusUpdate, then runs
 * NotificationCleaner. The class has no fields, so separate instances behave alike.
 */
package app.notification;

import android.content.Context;

import app.notifications.NotificationStatus;
import app.notifications.NotificationUtil;
import app.notifications2.NotificationDao;
import app.request.ServiceRequestExecutor;
import app.util.RequestTimer;

import analytics2.EventLogger;

import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.utils.BBUtils;
import br.com.bb.android.api.utils.CalendarUtils;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.util.parser.JsonResponseParser;

import com.facebook.react.bridge.Callback;

import br.com.bb.android.accountmanager.exception.CouldNotListAllException;

import cleanup.NotificationCleaner;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NotificationSyncManager {

	/**
	 * Returns false as soon as any entry matches the notification's branch, account and holder,
	 * and returns true when none does, including for an empty list.
	 */
	final boolean isNotBlocked(List<AccountEntry> accounts, Notification notification) {
		for (AccountEntry acc : accounts) {
			if (acc.matches(notification.getBranch(), notification.getAccount(), notification.getHolder())) {
				return false;
			}
		}
		return true;
	}


	public void expireOldNotifications(Context c) {
		final List<Notification> notificationsToExpire = new ArrayList<Notification>();
		AccountStore store = AccountStoreHolder.get(c);
		try {
			List<ClientAccount> accounts = store.listAccounts();
			List<NotificationFilter> filters = new ArrayList<NotificationFilter>();
			for (ClientAccount acc : accounts) {
				// Filters come only from accounts where isPf holds; one account failing it ends
				// the method at once, with nothing expired and no cleanup run.
				if (acc.isPf()) {
					NotificationFilter f = new NotificationFilter(acc);
					filters.add(f);
				} else {
					return;
				}
			}
			// With no accounts the filter list is empty, so every active notification fails
			// matchesFilter and is queued for expiry.
			NotificationDao dao = new NotificationDao(c);
			for (Notification notification : dao.getActiveNotifications()) {
				if (!(matchesFilter(filters, notification))) {
					notificationsToExpire.add(notification);
				}
			}
		} catch (CouldNotListAllException aq) {
			// A listing failure is logged and execution falls through with an empty list, so only
			// cleanExpired runs; any other exception returns before cleanup.
			EventLogger.recordCrash(aq);
			Logger.error(this.getClass().getSimpleName(), aq.getMessage());
		} catch (Exception e) {
			EventLogger.recordCrash(e);
			return;
		}

		// Local deletion comes first, then the same batch, stamped with the current date, is
		// reported to the server as EXPIRADA on a background thread.
		if (notificationsToExpire.size() > 0) {
			final NotificationDao dao = new NotificationDao(c);
			dao.markDeletedByCodes(notificationsToExpire);
			NotificationSyncManager manager = new NotificationSyncManager();
			manager.sendStatusUpdate(c, NotificationUrls.getStatusUrl(NotificationStatus.EXPIRADA),
									 NotificationUtil.buildSyncParams(new NotificationBatch(notificationsToExpire, CalendarUtils.getCurrentDate())));
		}

		NotificationCleaner.cleanExpired(c);

	}

	public boolean isSyncPending(Context context) {
		// SyncCallback resets this same key only after a successful response, so a failed sync
		// leaves the timer as it was.
		return RequestTimer.isRequestDue(context, "REQUEST_TIMER_NOTIFICATION_KEY");
	}

	public void sync(Context context) {
		syncNotifications(context, null);
	}

	public void syncNotifications(Context context, Callback callback) {
		if (BBUtils.blockNotification(context)) {
			return;
		}
		if (!isSyncPending(context)) {
			return;
		}

		// These entries go to SyncCallback for the per-notification isNotBlocked check; a second
		// AccountList is built below only to serialise as JSON for SyncNotificationsTask.
		List<AccountEntry> accounts = new AccountList(context).getAccounts();

		try {
			final JsonFactory<AccountList> af = new JsonFactory<AccountList>();
			String accountJson = af.objectToJson(new AccountList(context));
			SyncNotificationsTask task = new SyncNotificationsTask(context, accountJson,
																   new SyncCallback(this, context, accounts, callback));
			// Returns right away; the optional callback runs later, and only after a successful
			// response has been processed.
			task.execute();
		} catch (IOException ioe) {
			EventLogger.recordCrash(ioe);
			Logger.error("NotificationSyncronizeManager", "Nenhuma notificação encontrada");
		}
	}

	public void updateNotificationStatus(final Context context, final Notification notification, NotificationStatus status) {

		Map<String, String> params;
		// A viewed status sends the code through buildParams; every other status wraps the code as
		// a one-element string list for buildStatusSyncParams.
		if (status == NotificationStatus.VISUALIZADA) {
			params = NotificationUtil.buildParams(notification.getNotificationCode());
		} else {
			params = NotificationUtil.buildStatusSyncParams(Arrays.asList(String.valueOf(notification.getNotificationCode())));
		}
		sendStatusUpdate(context, NotificationUrls.getStatusUrl(status), params);
	}

	public void sendStatusUpdate(final Context context, final String url, final Map<String, String> params) {
		// The request runs on a new thread, its parsed response is never read back, and failures
		// are only recorded and logged.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ServerRequest request = ServerRequest.createAServerRequest().requestingOn(url).addingAllParameters(params).withinContext(context);
					JsonResponseParser<String> parser = new JsonResponseParser<String>(String.class);
					ServiceRequestExecutor<String> executor = new ServiceRequestExecutor<String>(request, parser, context, null);
					executor.execute();
				} catch (Exception e) {
					EventLogger.recordCrash(e);
					Logger.error(this.getClass().getSimpleName(), "Erro ao atualizar status da notificação." + e.getMessage());
				}
			}
		});
		t.start();
	}

	public void removeDuplicatesOnce(Context ctx) {
		try {
			SharedPreferenceUtils<Boolean> prefs = new SharedPreferenceUtils<Boolean>(Boolean.class);
			Boolean isDone = prefs.getObjectFromSharedPreference(ctx, "br.com.bb.REMOVE_DUPLICATES_FROM_COC");
			// A missing preference reads as null and counts as not done; the flag is saved only
			// after purgeNotifications returns, so a failed purge is retried on the next call.
			if (isDone == null || !isDone) {
				NotificationDao dao = new NotificationDao(ctx);
				dao.purgeNotifications();

				prefs.saveOnSharedPreference(ctx, "br.com.bb.REMOVE_DUPLICATES_FROM_COC", true);
			}
		} catch (Exception e) {
			EventLogger.recordCrash(e);
			Logger.error(this.getClass().getSimpleName(), e.getMessage());
		}
	}

	private boolean matchesFilter(List<NotificationFilter> filters, Notification notification) {
		// Both sides are lowercased with x turned into 0, so masked digits compare equal: account
		// 1234X-5 becomes 12340-5, which starts with the filter prefix 12340. The holder is
		// compared exactly, without normalising.
		String nAccount = notification.getAccount().toLowerCase();
		nAccount = nAccount.replace("x", "0");

		String nBranch = notification.getBranch().toLowerCase();
		nBranch = nBranch.replace("x", "0");

		String nholder = notification.getHolder();

		for (NotificationFilter filter : filters) {
			if (nAccount.startsWith(filter.account) && nBranch.startsWith(filter.branch) && filter.holder.equals(nholder)) {
				return true;
			}
		}
		return false;
	}

	// Branch and account prefixes before the check digit, with masked digits as zeros.
	private class NotificationFilter {
		String branch;
		String account;
		String holder;

		NotificationFilter(ClientAccount account) {
			this.branch = account.getClientBranch().toLowerCase();
			this.branch = this.branch.replace("x", "0");

			this.account = account.getAccountNumber().toLowerCase();
			this.account = this.account.replace("x", "0");

			this.holder = account.getHolder().toString();

			// Only text before the first hyphen is kept, so 0123-4 becomes 0123; a value with no
			// hyphen makes substring throw, which the general catch in expireOldNotifications
			// turns into an early return.
			this.branch = this.branch.substring(0, this.branch.indexOf('-'));
			this.account = this.account.substring(0, this.account.indexOf('-'));
		}
	}
}
