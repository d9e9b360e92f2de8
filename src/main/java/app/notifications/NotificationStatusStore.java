/*
 * Persists one integer push-registration status per account in SharedPreferences. Both the
 * preferences file name and the entry key are derived from the session's account when the store is
 * constructed. getStatus reads the entry, defaulting to 0, and setStatus writes it synchronously.
 * deleteNotificationStatus recomputes both names for a given account and removes that entry. If
 * nobody is logged in, or a name cannot be built, both names fall back to "notifications".
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.reactnative.interfaces.NotificationStatusController;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;
import session2.ApplicationSession;
import session2.ClientAccount;
import session2.SessionProfile;
import status.PushRegistrationStatus;

/**
 * Stores the device's push registration status in shared preferences,
 * keyed by the logged-in account.
 */
public class NotificationStatusStore implements NotificationStatusController {
	
	private static final String TAG = "t";
	private final String PREFS_NAME_KEY = "notification_register_device_shared_preferences"; // NOT MODIFY UNLESS YOU KNOW THE CONSEQUENCES
	private final String PENDING_KEY = "notification_register_device_pending"; // NOT MODIFY UNLESS YOU KNOW THE CONSEQUENCES
	/**
	 * Set in the constructors from the session state at that moment, so a store built before login
	 * keeps the fallback names. deleteNotificationStatus overwrites both.
	 */
	private String prefsName = "";
    private String pendingKey = "";
    private Context context;

	
	public NotificationStatusStore(Context context) {
		prefsName = buildSessionKey(PREFS_NAME_KEY);
		pendingKey = buildSessionKey(PENDING_KEY);
		this.context = context;
	}

	/**
	 * Leaves context unset; deleteNotificationStatus adopts the context passed to it.
	 */
	public NotificationStatusStore() {
		prefsName = buildSessionKey(PREFS_NAME_KEY);
		pendingKey = buildSessionKey(PENDING_KEY);
	}

	private String buildSessionKey(String key) {
		if (ApplicationSession.isLoggedIn()) {
			return buildKey(key, ApplicationSession.getInstance().getAccount());
		}
		else{
			return "notifications";
		}
	}
	
	/**
	 * Builds a notification key based on the specified parameters.
	 */
	private String buildKey(String key, ClientAccount account) {
		try {
			// Accounts with a branch are keyed by branch, account number and holder. Other
			// accounts are cast to SegmentedClientAccount and keyed by two values of their PJ
			// profile.
			if (account.getClientBranch() != null) {
				return "$$.bb.ntf__" + key + account.getClientBranch() + account.getAccountNumber() + account.getStringHolder() + "__shrprf";
			} else {
				SessionProfile m = ((SegmentedClientAccount)account).getClientAccountPJ();
				return "$$.bb.ntf__" + key + m.getWarningTime() + m.getTimeout() + "__shrprf";
				
			}
		} catch (Exception e) {
			Logger.debugWithThrowable(TAG, ".notificationKey", e);
		}
		
		return "notifications"; 
	}
	
	
	public PushRegistrationStatus getStatus() {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
        // A missing entry reads as 0 before PushRegistrationStatus.fromValue converts it.
        return PushRegistrationStatus.fromValue(prefs.getInt(pendingKey, 0));
        
	}
	
	public void setStatus(int newValue) {
		SharedPreferences prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(pendingKey, newValue);
		// commit writes synchronously before returning, unlike apply.
		editor.commit();
	}

	@Override
	public void deleteNotificationStatus(Context contexts, SegmentedClientAccount account) {
		// A context passed here is used only when the store holds none.
		if (this.context ==null && contexts !=null){
			this.context = contexts;
		}

		if (context != null){
			// Overwriting the fields makes later getStatus and setStatus calls on this instance
			// use the given account's entry.
			prefsName = buildKey(PREFS_NAME_KEY, account);
			pendingKey = buildKey(PENDING_KEY, account);

			SharedPreferences prefs = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			// Only the status entry is removed; the preferences file stays.
			editor.remove(pendingKey);
			editor.commit();
		}
	}
}
