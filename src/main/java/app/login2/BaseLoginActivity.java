/*
 * Serves as a base for login screens. It fills a map from action names to broadcast receivers,
 * registers them on resume and unregisters them on pause, and keeps the first notification it
 * receives. On resume it also runs a FutureJob passed in the launching intent. For a pending
 * operation coming from a notification, it opens the login-fields fragment with the matching
 * client preselected. Subclasses supply addAdditionalFragment and handleBroadcast, and
 * barcode-result broadcasts reach handleBroadcast through ActionReceiver.
 */
package app.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.barcode.BarcodeResultCallback;
import br.com.bb.android.notifications.BBNotificationListener;
import app.notifications.OpenNotificationsAction;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.LoginPendingOperation;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;

import receivers.NotificationReceiver;

import listeners.ReadyListener;

import logging.Logger;

import jobs.FutureJob;

import splash.SplashScreenCallback;

import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract  class BaseLoginActivity extends BaseActivity implements ReadyListener, BBNotificationListener, SplashScreenCallback {

	static{
		// Position 1 makes this provider the most preferred, so algorithm lookups that name no
		// provider try it first; if it is already installed, the call returns -1 and leaves the
		// order unchanged.
		Security.insertProviderAt(new BouncyCastleProvider(), 1); 
	}
	
	public enum TransactionTag{
		/**
		 * Its string form is the back-stack name for login fragment transactions.
		 */
		LOGIN_TRANSACTIONS("_login");
		
		private String value;
		
		TransactionTag(String value){
			this.value = value;
		}
		
		/**
		 * Returns the suffix rather than the constant name, so LOGIN_TRANSACTIONS prints as
		 * "_login".
		 */
		public String toString(){
			return this.value;
		}
	}
	
	public enum PendingSource {
		NOTIFICATION, // NOTIFICAÇÕES
		PDF_READER, // PDF READER
		SAQUE_MOVEL // SAQUE MÓVEL
	}
	
	public enum DrawType {
		MOBILE_DRAW, // SORTEIO MOBILE
		OUROCARD_E_DRAW, // SORTEIO OURO CARD e
		PVE_DRAW // SORTEIO PVE
	}
	
	/**
	 * Keyed by intent action: registerReceivers builds one IntentFilter per key, so each receiver
	 * listens to exactly one action.
	 */
	protected Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();
	/**
	 * Static, so one flag is shared by every instance of every subclass; registerReceivers sets it
	 * and unregisterReceivers clears it.
	 */
	private static boolean registered = false;
	private boolean loginFlag;
	private Notification currentNotification;
	private LoginPendingOperation pendingOperation;
	
	public abstract void addAdditionalFragment(
			TransactionalFragment<BaseLoginActivity> frag);

	@Override
	public void setLoginExecuted(boolean executed){
		loginFlag = executed;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Both receivers are only added here; they are registered in onResume and unregistered in
		// onPause, so broadcasts arrive only while the activity is resumed.
		this.receivers.put(NotificationProtocolExcecutorService.NOTIFICATION_ACTION,
				new NotificationReceiver(this));
		this.receivers.put(BarcodeResultCallback.BARCODE_ITEM_KEY, new ActionReceiver());
	}
	
	@Override
	public void onFinish(){
	}
	
	@Override
	protected void onLogOut(){
		// The request goes out on a background thread with an empty parameter map; the response is
		// discarded and any exception is only logged at debug level.
		new ParallelAsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					
					String logoutURL = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_LOGOUT.toString());
					ServerRequest req = ServerRequest.createAServerRequest().requestingOn(logoutURL)
							.addingAllParameters(new HashMap<String, String>())
							.withinContext(getApplicationContext());
					
					 ServerConnector.getInstance().sendRequest(req);
					
				} catch (Exception e) {
					Logger.debugWithThrowable(TAG, "onLogOut.AsyncTask.doInBackground", e);
				} 
				return null;
			}}.execute();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		unregisterReceivers();
	}
	
	@Override
	public void onReceiveNotification(List<Notification> notifications){
		// Only the first item of a non-empty list is kept; a null or empty list leaves the
		// previous notification in place.
		if((notifications != null) && (notifications.size() >0 )){
			currentNotification = notifications.get(0);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Forces the production environment on every resume, before the receivers are registered.
		ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

		registerReceivers();
		
		//checa se existe algum futureJob na intent pra lançar automaticamente
		if(getIntent() != null){
			// A job in the intent runs once, because the extra is removed right after; a later
			// resume with the same intent finds nothing to run.
			handleFutureJob((FutureJob) getIntent().getParcelableExtra(
					"br.com.bb.android.futurejob"));
			getIntent().removeExtra("br.com.bb.android.futurejob");
		}
	}
	
	protected abstract void handleBroadcast(Intent i);
	
	private void handleFutureJob(FutureJob futureJob){
		if(futureJob == null)
			return;
		
		futureJob.run(this);
	}
	
	private ClientAccount handlePendingNotification(LoginPendingOperation pendingOperation, FragmentLoginFields fragment) {
		Notification currentNotification = getNotification();
		ClientAccount clientAccount = null;
		if (currentNotification != null) {

			try {
				AccountStore accountStore = AccountStoreHolder.get(this);
				
				// The lookup key is a ClientAccount built from the notification's account, branch
				// and holder.
				ClientAccount selected = new ClientAccount();
				selected.setAccountNumber(getNotification().getAccount());
				selected.setClientBranch(getNotification().getBranch());
				// Integer.parseInt throws NumberFormatException for a non-numeric holder; it is
				// caught below and no client is preselected.
				selected.setHolder(Integer.parseInt(getNotification().getHolder()));
				
				// The found logon is wrapped and preselected in the login fragment. On
				// CouldNotFindException the fragment stays unselected and null is returned.
				clientAccount = accountStore.findLogon(selected);
				
				fragment.setSelectedClient(new SegmentedClientAccount(clientAccount));

			} catch (CouldNotFindException | NumberFormatException e) {
				Logger.debugWithThrowable(TAG,
						".handlePendingNotification", e);
			}
		}
		// Null when there is no notification or the lookup failed.
		return clientAccount;
	}
	
	protected void registerReceivers() {
		for (Map.Entry<String, BroadcastReceiver> entry : receivers.entrySet()) {
			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching these
			// receivers.
			registerReceiver(entry.getValue(),
					new IntentFilter(entry.getKey()), RECEIVER_NOT_EXPORTED);
		}
		
		registered = true;
	}

	protected void unregisterReceivers() {
		for (Map.Entry<String, BroadcastReceiver> entry : receivers.entrySet()) {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// this relies on onResume having registered them before onPause.
			unregisterReceiver(entry.getValue());
		}
		
		registered = false;
	}

	private class ActionReceiver extends BroadcastReceiver {

		public ActionReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleBroadcast(intent);
		}

	}

	public Notification getNotification() {
		return currentNotification;
	}

	public void handlePendingOperation(LoginPendingOperation pendingOperation) {
		this.pendingOperation = pendingOperation;
		
		FragmentManager fm = getSupportFragmentManager();
		String tag = FragmentLoginFields.TAG_LATERAL;
		Fragment dialog = fm.findFragmentByTag(tag);

		if (dialog == null) {
			// A fragment is opened only when the operation comes from a notification and a
			// notification is stored; for other sources the operation is stored and nothing else
			// happens here.
			if(this.pendingOperation.getPendingSource() == br.com.bb.android.login.BaseLoginContainerActivity.PendingSource.NOTIFICATION && 
					getNotification() !=null) {
				FragmentLoginFields fragment2 = new FragmentLoginFields();
				
				// Runs before the arguments are set, so the new fragment already has the matching
				// client preselected when it is shown.
				handlePendingNotification(pendingOperation, fragment2);
				
				Bundle args = new Bundle();
				// The fragment receives an OpenNotificationsAction built from the notification's
				// action URL and code, under the pending-operation key.
				args.putParcelable("br.com.bb.login.pendingoperation", new OpenNotificationsAction(getNotification().getActionUrl(), getNotification().getNotificationCode(), this));
				fragment2.setArguments(args);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// Replaces whatever the right-side container holds and records the transaction
				// under the login back-stack name, so Back restores the previous content.
				ft.replace(R.id.rightSideContainer, fragment2, tag);
				ft.addToBackStack(BaseLoginActivity.TransactionTag.LOGIN_TRANSACTIONS
						.toString());
				ft.commit();
			}
		} 
		
	}
	
}
