/*
 * Keeps locally stored notifications in line with the client's logged-on accounts and with the
 * server. syncronizeAllNotification first deletes notifications whose account is gone and reports
 * them as expired. Then, unless notifications are blocked, it posts the account list through
 * NotificationSyncronizeAsyncTask and feeds each returned notification to GCMIntentService on a
 * worker thread. Server calls made here run on their own threads and report nothing back to the
 * caller.
 */
package br.com.bb.android.notifications.syncronize.manager;

import app.notification.NotificationListResponse;

import android.content.Context;

import br.com.bb.android.GCMIntentService;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.BBUtils;
import br.com.bb.android.api.utils.CalendarUtils;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.UtilNotification;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.util.BadgeUtils;
import br.com.bb.android.servicemanager.ServiceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel por gerenciar a sincronizacao das notificacoes pendentes.
 * Compoe as contas do cliente e monta o JSON que envia essa informacao ao
 * servidor do provedor e retorna as notificacoes pendentes do usuario.
 */
public class NotificationSyncronizeManager {

	/**
	 * Faz a sincronizacao de todas as notificoes para as contas validas.
	 * 
	 * @param context
	 */
	public void syncronizeAllNotification(final Context context) {
		// Runs first, on the caller's thread, so stale notifications are gone before new ones
		// arrive; it runs even when notifications are blocked.
		deleteNotificationFromDeletedAccounts(context);
		if (!BBUtils.blockNotification(context)) {
			// Snapshot taken before the request: isNewAccount reads each account's last query date
			// from these copies, which keep the old value even after the response writes a new
			// date for all accounts. It is null if listing fails.
			final List<AccountToSincronizeNotification> accountsToSincronize = new AccountListToSincronizeNotification(
					context).getAccounts();
			try {
				// Serializing a fresh instance calls getAccounts again, so the JSON carries the
				// accounts under the key contas.
				String json = new JsonFactory<AccountListToSincronizeNotification>()
						.objectToJson(new AccountListToSincronizeNotification(
								context));
				new NotificationSyncronizeAsyncTask(context, json,
						new ActionCallback<NotificationListResponse, BaseActivity>() {

							@Override
							public void updateContextActivity(
									BaseActivity contextActivity) {
							}

							@Override
							public void actionDone(
									AsyncResult<NotificationListResponse> asyncResult) {
								// Error results are dropped without logging, and stored dates stay
								// unchanged.
								if (!asyncResult.containsError()) {
									final NotificationListResponse notificationList = asyncResult
											.getResult();

									// actionDone is called from onPostExecute on the UI thread, so
									// the database writes and notification handling move to a new
									// thread.
									Thread thread = new Thread(new Runnable() {

										@Override
										public void run() {
											// A null last query date leaves every account's stored
											// date as it was.
											if (notificationList
													.getLastQueryDate() != null) {
												new AccountListToSincronizeNotification(
														context)
														.updateLastNotificationUpdate(notificationList
																.getLastQueryDate());
											}

											for (Notification notification : notificationList
													.getNotifications()) {
												// The flag is false for an account that had no last
												// query date in the snapshot, and true otherwise,
												// including when no account matches.
												new GCMIntentService()
														.handleNotification(
																context,
																notification,
																!isNewAccount(
																		accountsToSincronize,
																		notification));

											}

										}
									});

									thread.start();
								}
							}

						}).execute();
			} catch (IOException e) {
				BBLog.e("NotificationSyncronizeManager",
						"Nenhuma notificação encontrada");
			}
		}
	}

	/**
	 * Deleta as notificaçoes das contas que foram removidas.
	 * 
	 * @param context
	 */
	private void deleteNotificationFromDeletedAccounts(Context context) {
		List<Notification> expiredNotification = new ArrayList<Notification>();
		SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository
				.getSharedInstance(context);
		// If listing accounts fails, nothing is deleted or reported, but the badge is still
		// refreshed.
		try {
			List<ClientAccount> accountList = sqliteClientAccountRepository
					.listAllLogonAccounts();
			NotificationDAO notificationDAO = new NotificationDAO(context);
			List<Notification> notifications = notificationDAO.list();
			for (Notification notification : notifications) {
				// With an empty account list, every stored notification counts as orphaned and is
				// deleted.
				if (!notificationAccountIsValid(accountList, notification)) {
					expiredNotification.add(notification);
					new NotificationDAO(context).delete(notification.getId());
				}
			}
		} catch (CouldNotListAllException e) {
			BBLog.e(this.getClass().getSimpleName(), e.getMessage());
		}
		// Refreshed whether or not anything was deleted.
		BadgeUtils.updateBadge(context);
		if (expiredNotification.size() > 0) {
			// Fully qualified because this package declares its own NotificationStatusEnum with
			// the same simple name; the list is stamped with the current date and sent in the
			// background.
			new NotificationSyncronizeManager()
					.updateNotificationStatus(
							context,
							NotificationURLFactory
									.getUrl(br.com.bb.android.notifications.NotificationStatusEnum.EXPIRADA),
							UtilNotification
									.createParameterMapToUpdateNotificationStatus(new ExpiredNotificationList(
											expiredNotification, CalendarUtils
													.getCurrentDate())));
		}

	}

	/**
	 * Verifica se a conta da notificacao ainda existe.
	 * 
	 * @param accounts
	 * @param notification
	 * @return true se alguma conta corresponde a conta da notificacao
	 */
	private boolean notificationAccountIsValid(List<ClientAccount> accounts,
			Notification notification) {
		boolean isValid = false;
		for (ClientAccount account : accounts) {
			// All three must match exactly; the holder Integer is turned into text first, so
			// holder 1 matches only the string "1".
			if ((account.getAccountNumber().equals(notification.getAccount()))
					&& (account.getClientBranch().equals(notification
							.getBranch()))
					&& (account.getHolder().toString()
							.equals(notification.getHolder()))) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	/**
	 * Retorna se a conta da notificação ainda nao teve nenhuma sincronizacao
	 * de notificacoes.
	 * 
	 * @param accounts
	 * @param notification
	 * @return true se a conta encontrada nao possui data da ultima consulta
	 */
	private boolean isNewAccount(
			List<AccountToSincronizeNotification> accounts,
			Notification notification) {
		boolean isNew = false;
		for (AccountToSincronizeNotification account : accounts) {
			// Stops at the first matching account. Integer.parseInt throws NumberFormatException
			// for non-numeric holder text. Example: a matching account whose last update time is
			// null gives true, while one with any date, or no match at all, gives false.
			if (account.isSameAccount(notification.getBranch(),
					notification.getAccount(),
					Integer.parseInt(notification.getHolder()))) {
				if (account.getLastUpdateTime() == null) {
					isNew = true;
				}
				break;
			}
		}
		return isNew;
	}

	/**
	 * Atualiza o status de uma notificacao.
	 * 
	 * @param context
	 * @param url
	 * @param parametersMap
	 */
	public void updateNotificationStatus(final Context context, final String url,
			final Map<String, String> parametersMap) {
		// Fire-and-forget: the caller is not told of success or failure, and exceptions are only
		// logged.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ServerRequest serverRequest = ServerRequest
							.createAServerRequest().requestingOn(url)
							.addingAllParameters(parametersMap)
							.withinContext(context);
					// A null parser is passed because the reply is not read.
					ServiceManager<String> smInstance = new ServiceManager<String>(
							serverRequest, null, context, null);
					smInstance.execute();
				} catch (Exception e) {
					BBLog.e(this.getClass().getSimpleName(),
							"Erro ao informar deleção de notificação."
									+ e.getMessage());
				}
			}
		});
		thread.start();
	}
}
