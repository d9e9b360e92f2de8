package br.com.bb.android.notifications.externalpushes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentType;
import br.com.bb.android.telas.SingleMessageFragment;
import br.com.bb.android.util.parser.ListParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.core.type.TypeReference;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;

import app.notifications.NotificationUtil;
import app.notifications.NotificationStatus;
import app.notifications.NotificationView;

import app.notifications2.NotificationDao;

import app.notification.NotificationSyncManager;
import app.notification.NotificationUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

import pilot.AppFeature;

/**
 * Screen opened from a push notification. A single notification is handled directly, and a list of
 * several is shown in a NotificationFragment.
 */
public class PushOnContainerActivity extends
		BaseExternalContainerFragmentActivity implements NotificationView {

	public static String notificationParameter = "notification_parameter";
	/**
	 * This flag is static, so it is shared by every instance of this activity.
	 */
	private static boolean resumed = false;
	private NotificationFragment fragment;
	public List<Notification> notifications;
	
	/**
	 * Loads the client's account for the notification's branch and account before any protocol
	 * call. If the account cannot be fetched, a toast is shown and the activity finishes.
	 */
	private void loadClientAccount(final Notification notification) {

		try {
			final ClientAccount account = new ClientAccount();
			account.setAccountNumber(notification.getAccount());
			account.setClientBranch(notification.getBranch());
			// A holder that is not numeric throws NumberFormatException. That exception is not
			// caught by this try block.
			account.setHolder(Integer.valueOf(notification.getHolder()));

			this.mClientAccount = new SegmentedClientAccount(AccountStoreHolder
					.get(this.getApplicationContext()).findLogon(account));

			this.mSelectedSegment = this.mClientAccount.getEAccountSegment();

		} catch (final CouldNotFindException e) {
			Toast.makeText(this,
					"N\u00e3o foi poss\u00edvel recuperar a conta do cliente",
					Toast.LENGTH_LONG).show();

			this.finish();
		}
	}

	/**
	 * The fragment is looked up by tag when the field is null, so it is found again after the
	 * activity is recreated.
	 */
	private NotificationFragment getFragment() {
		if (this.fragment == null) {
			this.fragment = (NotificationFragment) this
					.getSupportFragmentManager().findFragmentByTag(
							NotificationFragment.TAG);
		}

		return this.fragment;
	}

	private void executeAction(final Context c, final Notification notification) {

		if (notification.isConfidential()) {

			// Confidential notifications require login first. No action URL is executed for them.
			this.startLoginWithPendingOperation("",
					new HashMap<String, String>());

		} else {
			try {

				final String template = ProtocolsConfig.getInstance()
						.findPattern(notification.getActionUrl());
				ActionCallback actionCallback;

				if (c instanceof BaseFragmentContainerActivity) {
					actionCallback = new ResetTransactionalAreaActionCallback(
							(BaseFragmentContainerActivity) c);
				} else {
					actionCallback = ProtocolsConfig.getInstance()
							.getProtocol(template)
							.getActionCallback(c, template);
				}

				new ProtocolAccessor<Screen>(template, c)
						.getProtocolHandler()
						.handle(c,
								new ActionCallback<Screen, Activity>() {

									@Override
									public void updateContextActivity(
											Activity arg0) {

									}

									@Override
									public void actionDone(
											AsyncResult<Screen> result) {
										// Errors are routed to showScreen, where UNAUTHORIZED
										// leads to login. Successful results go to the callback
										// chosen above.
										if (result.getError() != null) {
											PushOnContainerActivity.this
													.showScreen(result);
										} else {
											actionCallback
													.actionDone(result);
										}
									}
								}, notification.getActionUrl(),
								new HashMap<String, String>(),
								PushOnContainerActivity.this.mClientAccount);

			} catch (final Exception e) {
				Logger.errorWithThrowable(TAG, "execute.", e);
			}
		}
	}

	/**
	 * Marca a notificação como visualizada.
	 * 
	 * @param notification
	 *            - Objeto que representa uma notificação.
	 */
	private void markAsViewed(final Notification notification) {
		notification.setViewed(true);
		final NotificationDao database = new NotificationDao(this);
		database.updateViewed(notification);
		new NotificationSyncManager()
				.sendStatusUpdate(
						this,
						NotificationUrls.getStatusUrl(NotificationStatus.VISUALIZADA),
						NotificationUtil.buildParams(notification
								.getNotificationCode()));
	}

	/**
	 * Decide qual a ação que deve ser executada. Se houver uma url definida,
	 * esta será acionada, caso contrário a notificação é exibida em uma tela
	 * de mensagem.
	 * 
	 * @param notificaton
	 *            - Objeto que define uma notificação.
	 */
	private void handleNotification(final Notification notificaton) {
		if (StringUtil.isEmptyString(notificaton.getActionUrl())) {
			this.showRemoved(notificaton);
		} else {
			this.executeAction(this, notificaton);
		}  
		// The notification is marked viewed after dispatch, whether it was shown as a message or
		// its URL was executed.
		markAsViewed(notificaton);
	}

	@Override
	public void refreshList() {

	}

	@Override
	public void showScreen(final AsyncResult<Screen> result) {

		// Results that are not a RemoteProtocolAsyncResult are ignored without any message.
		if (result instanceof RemoteProtocolAsyncResult<?>) {

			final RemoteProtocolAsyncResult<Screen> r = (RemoteProtocolAsyncResult<Screen>) result;
			if (r.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {

				this.startLoginWithPendingOperation(r.getAction(),
						r.getAdditionalParams());

			} else {
				Toast.makeText(this,
						this.getResources().getString(R.string.app_notification_open_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void showDetail(final Notification notification) {
		final Intent intent = new Intent(this, MessengerActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void showRemoved(final Notification notification) {

		if (notification.isConfidential()) {
			this.startLoginWithPendingOperation("",
					new HashMap<String, String>());
		} else {

			addFragment(
					new SingleMessageFragment(notification.getTitle(),
							notification.getNotificationMessage(), notification
									.getNotificationTypeCode(), notification
									.getActionUrl()),
					FragmentType.NATIVE_FRAGMENT.getTag());
		}
	}

	@Override
	public SwipeListView getSwipeList() {
		return null;
	}

	@Override
	public void setLoading(final boolean b) {
	}

	@Override
	protected void onAccountSelected(final ClientAccount account) {
	}

	@Override
	public void onBackPressed() {

		if (this.getFragment() == null) {
			this.finish();
		} else {
			this.getFragment().handleBack();
		}
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.ACCESSE_SUA_CONTA;
	}

	@Override
	public void showNotification(final Notification notification) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The flag is set before super.onCreate so the base class sees it during creation.
		super.logoutOnDestroy = false;

		// A single parcelable "notificacao" extra takes precedence over the JSON list stored under
		// notificationParameter.
		final Notification currentNotification = getIntent()
				.getParcelableExtra("notificacao");

		if (currentNotification != null) {
			this.notifications = new ArrayList<Notification>();
			this.notifications.add(currentNotification);
		} else {
			try {
				if (this.getIntent() != null
						&& this.getIntent().getExtras() != null) {

					final ListParser<Notification> parser = new ListParser<Notification>(
							Notification.class);

					this.notifications = parser.parseList(this
							.getIntent().getExtras().getString(notificationParameter), new TypeReference<List<Notification>>(){});
				}
			} catch (final IOException e) {
			}

		}

		if (this.notifications == null || this.notifications.size() == 0) {
			// super.onCreate must still be called before finish, or Android throws
			// SuperNotCalledException.
			super.onCreate(savedInstanceState);

			Toast.makeText(this, "N\u00e3o foi poss\u00edvel recuperar as notifica\u00e7\u00f5es",
					Toast.LENGTH_LONG).show();
			this.finish();

		} else {

			// The account is loaded before super.onCreate, and only when the first notification
			// has both a branch and an account. All notifications are assumed to share that
			// account.
			if (!("").equals(this.notifications.get(0).getBranch())
					&& !("").equals(this.notifications.get(0).getAccount()))
				this.loadClientAccount(this.notifications.get(0));

			super.onCreate(savedInstanceState);

			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setDisplayShowHomeEnabled(true);

			if (this.notifications.size() == 1) {
				this.handleNotification(this.notifications.get(0));
			} else {

				// If the fragment was restored by the fragment manager, it is not created or added
				// again.
				if (this.getFragment() == null) {
					this.fragment = new NotificationFragment();
					this.fragment.setNotifications(this.notifications);
					this.fragment.setAccount(this.mClientAccount);

					this.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.flReplacementContainer, this.fragment,
									NotificationFragment.TAG)
							.addToBackStack(NotificationFragment.TAG).commit();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final int ID = item.getItemId();

		if (ID == R.id.menu_sair) {
			this.sendBroadcastLogout();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		resumed = false;

		// The receiver is registered in onResume only when the fragment exists. Unregistering it
		// twice throws IllegalArgumentException, which is logged here.
		if (this.getFragment() != null) {

			try {
				this.unregisterReceiver(this.fragment.getUpdateReceiver());
			} catch (final IllegalArgumentException e) {
				Logger.errorWithThrowable(TAG,
						"Unregistering a not registred receiver.", e);
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;

		if (this.getFragment() != null) {
			this.registerReceiver(this.fragment.getUpdateReceiver(),
					this.fragment.createFilter());
		}

		super.onResume();
	}
}
