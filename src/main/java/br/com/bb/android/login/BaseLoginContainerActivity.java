/*
 * Base login screen that listens for in-app notification and PDF barcode broadcasts while resumed,
 * and can open a side login form when the user acts on a pushed notification. onCreate fills a map
 * from broadcast action to receiver; onResume registers every entry and onPause unregisters them,
 * flipping a static active flag. A notification delivered through onReceiveNotification is held
 * until startLoginWithPendingOperation uses it to preselect the stored client account and hand a
 * PushPendingOperation to a new FragmentLoginFields. Logout sends a request to the configured
 * logout URL on a background task.
 */
package br.com.bb.android.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ClientAccountRepository;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.actioncallback.LoginPendingOperation;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.broadcastreceiver.NotificationBroadcastReceiver;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.logout.LogoutFutureJob;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.notifications.PushPendingOperation;
import br.com.bb.android.pdf.PdfReaderActioncallback;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public abstract class BaseLoginContainerActivity extends BaseActivity implements NewAccountAddedInPendingOperationListener, BBNotificationListener{

	static {
		// Runs once when the class loads and places the SpongyCastle provider at position 1, the
		// most preferred, so later JCA lookups in the process try it first; if a provider of that
		// name is already installed, insertProviderAt leaves the list unchanged.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	public static final String BUNDLE_TRIED_ACTION = "br.com.bb.android.triedaction";
	public static final String BUNDLE_TRIED_ACTION_ADITIONAL_PARAMETERS = "br.com.bb.android.triedaction.adiotionalparameters";
	public static final String BUNDLE_SHOW_SPLASH_SCREEN =	"show splash screen";
	
	public static final String BUNDLE_ON_FOCUS_CONTROLLER = "br.com.bb.loginconteineractivity.sidefragment.controller";

	/**
	 * The key is the broadcast action and also becomes the IntentFilter, so each action has
	 * exactly one receiver; onCreate fills it before the first onResume reads it.
	 */
	protected Map<String, BroadcastReceiver> mBroadcastReceiverMap= new HashMap<String, BroadcastReceiver>();

	public static final String TAG =
			AppsContainerActivityTablet.class.getName();
	protected String mAddedBackStack;

	private Notification mIncomingNotification;

	private LoginPendingOperation mLoginPendingOperation;

	public static final String LOGOUT_FUTURE_JOB_PARAMETER = "br.com.bb.android.futurejob";

	/**
	 * Compared in startLoginWithPendingOperation, where only NOTIFICATION leads to the side login
	 * form.
	 */
	public enum PendingSource {
		NOTIFICATION, PDF_READER, SAQUE_MOVEL
	}

	public enum ReturnKey {
		MOBILE_DRAW, OUROCARD_E_DRAW, PVE_DRAW
	}

	/**
	 * toString yields the suffix "_login", which is used as the back-stack name when the side
	 * login fragment is added.
	 */
	public static enum FragmentTransactionStacks {

		LOGIN_TRANSACTIONS("_login");

		private String mType;

		private FragmentTransactionStacks(String type) {
			mType = type;
		}

		@Override
		public String toString() {
			return mType;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBroadcastReceiverMap.put(NotificationProtocolExcecutorService.NOTIFICATION_ITEM, new NotificationBroadcastReceiver(this));
		mBroadcastReceiverMap.put(PdfReaderActioncallback.PDF_BARCODE_ITEM, new PdfBarcodeBroadcastReceiver());

		// Uses this activity as the context for location updates; the activity itself is not told
		// the results here.
		new BBLocationManager<BaseLoginContainerActivity>(this).requestLocationUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the server environment to production on every resume, before receivers are
		// registered.
		ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

		stateActive();

		if (this.getIntent() != null) {
			// getParcelableExtra returns null when the extra is absent, and executeLogoutFutureJob
			// ignores null; the extra is then removed so that a later resume with the same intent
			// does not run the job again.
			this.executeLogoutFutureJob((LogoutFutureJob) this.getIntent()
					.getParcelableExtra(LOGOUT_FUTURE_JOB_PARAMETER));
			this.getIntent().removeExtra(LOGOUT_FUTURE_JOB_PARAMETER);
		}

	}

	private void executeLogoutFutureJob(LogoutFutureJob logoutFutureJob) {
		if (logoutFutureJob != null) {
			logoutFutureJob.execute(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		statePaused();
	}

	/**
	 * Must be paired with statePaused: unregistering a receiver that was never registered throws
	 * IllegalArgumentException, which is why registration happens in onResume and removal in
	 * onPause.
	 */
	protected void stateActive() {
		for(Map.Entry<String, BroadcastReceiver> entry : mBroadcastReceiverMap.entrySet()) {
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
			this.registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()), RECEIVER_NOT_EXPORTED);
		}
		mActive = true;
	}

	protected void statePaused() {
		for(Map.Entry<String, BroadcastReceiver> entry : mBroadcastReceiverMap.entrySet()) {
			this.unregisterReceiver(entry.getValue());
		}
		mActive = false;
	}

	/**
	 * Static, so the value reflects whichever instance of this class or its subclasses last
	 * resumed or paused.
	 */
	public static boolean isActive() {
		return mActive;
	}

	private static boolean mActive = false;

	@Override
	protected void onLogOut() {

		// The network call runs off the main thread; the response is discarded and the activity
		// does not wait for it.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					ServerConnector.getInstance().sendRequest(ServerRequest
							.createAServerRequest()
							.requestingOn(
									AppParamsConfig.getInstance().getParam(
											AppParam.PARAM_URL_LOGOUT.toString()))
											.addingAllParameters(new HashMap<String, String>())
											.withinContext(
													BaseLoginContainerActivity.this
													.getApplicationContext()));

				} catch (Exception e1) {
					// Any failure is only logged at debug level, so the local logout flow goes on
					// even if the server is never told.
					BBLog.d(TAG, "onLogOut.AsyncTask.doInBackground", e1);
				}
				return null;
			}
		}.execute();
	}

	@Override
	public void onReceiveNotification(List<Notification> notificationList) {
		// Only the first notification is kept; a null or empty list leaves the previously stored
		// one in place.
		if (notificationList != null && notificationList.size() > 0) {
			this.mIncomingNotification = notificationList.get(0);
		}
	}

	public Notification getIncomingNotification() {
		return this.mIncomingNotification;
	}

	/**
	 * The operation is stored even when the form is not shown. The form opens only when no
	 * fragment tagged TAG_LATERAL exists yet, the source is NOTIFICATION and a notification has
	 * been received, which prevents stacking duplicate side logins.
	 */
	public void startLoginWithPendingOperation(LoginPendingOperation loginPendingOperation) {

		this.mLoginPendingOperation = loginPendingOperation;

		if (getSupportFragmentManager().findFragmentByTag(
				FragmentLoginFields.TAG_LATERAL) == null
			     && this.mLoginPendingOperation.getPendingSource() == PendingSource.NOTIFICATION
			     && this.getIncomingNotification() != null) {
			final FragmentLoginFields fragmentLogin = new FragmentLoginFields();
			// The returned account is not used here; the call matters for its side effect of
			// preselecting the client on the new fragment.
			this.handlePendingNotification(loginPendingOperation, fragmentLogin);

			Bundle parameters = new Bundle();
			// The pending operation carries the notification's action URL and code, with this
			// activity as the new-account listener, so the login fragment can resume the action
			// after authentication.
			parameters.putParcelable("br.com.bb.login.pendingoperation",new PushPendingOperation(this.getIncomingNotification().getActionUrl(),
					this.getIncomingNotification().getNotificationCode(), this));

			fragmentLogin.setArguments(parameters);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.rightSideContainer, fragmentLogin, FragmentLoginFields.TAG_LATERAL);
			// Adding to the back stack lets the back key remove the side login and restore the
			// previous right-side content.
			transaction.addToBackStack(FragmentTransactionStacks.LOGIN_TRANSACTIONS.toString());
			transaction.commit();
		}
	}

	/**
	 * Looks up a saved account matching the notification's account number, branch and holder, and
	 * preselects it on the login fragment. Returns null when there is no notification, no match is
	 * found or the holder cannot be parsed.
	 */
	private ClientAccount handlePendingNotification(LoginPendingOperation loginPendingOperation, FragmentLoginFields fragmentLoginField) {
		ClientAccount clientAccount=null;
		if (this.getIncomingNotification() != null) {
			try {
				ClientAccountRepository accountRepository= SqliteClientAccountRepository.getSharedInstance(this);
				ClientAccount account = new ClientAccount();
				account.setAccountNumber(this.getIncomingNotification().getAccount());
				account.setClientBranch(this.getIncomingNotification().getBranch());
				// Throws NumberFormatException if the notification holder is not a decimal
				// integer; it is caught below and no client is preselected.
				account.setHolder(Integer.parseInt(this.getIncomingNotification().getHolder()));
				 // CouldNotFindException skips the next line, so no client is selected when the
				 // account is not stored locally.
				 clientAccount = accountRepository.search(account);
				fragmentLoginField.setSelectedClient(new SegmentedClientAccount(clientAccount));

			} catch (CouldNotFindException | NumberFormatException e) {
				BBLog.d(TAG, ".handlePendingNotification", e);
			}
		}
		return clientAccount;

	}

	public void setAddedBackStack(String backStack) {
		this.mAddedBackStack = backStack;
	}

	public abstract void addAdditionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment);

	public abstract void runContainerAnimations(boolean addToLeft);
	protected abstract void onReceivePdfBarcodeRequest(Intent i);

	/**
	 * Inner class, so each broadcast is forwarded to the subclass's onReceivePdfBarcodeRequest of
	 * the activity that registered it.
	 */
	private class PdfBarcodeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onReceivePdfBarcodeRequest(intent);
		}

	}
}
