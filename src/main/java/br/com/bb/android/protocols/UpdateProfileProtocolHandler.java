/*
 * Reads a new profile image path and client name from the request URL. It stores them on the
 * logged-in session account and persists that account. Then, when the context is a
 * BaseFragmentContainerActivity, it refreshes that activity's profile and broadcasts a local
 * "update-profile-intent". The session and store update happens only while logged in, but the UI
 * refresh happens whenever the context type fits.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.user.configurations.UserConfigurationsDialog;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import java.util.Map;

import logging.Logger;
import session2.ApplicationSession;
import session2.ProtocolRequest;

/**
 * Updates the client's profile photo and name.
 * 
 */
public class UpdateProfileProtocolHandler<T, A extends Activity>
		implements ProtocolHandler<T, A> {

	@Override
	public void handle(Context context,  ActionCallback<T, A> currentAction,
			String url, Map<String, String> params, ProtocolRequest protocolRequest) {
		
		// Parsing is positional: the query must follow a '?' and hold at least two '&'-separated
		// pairs, each with an '='. For "x?i=p.png&n=abc" the image path is "p.png" and the name is
		// "abc". Missing parts raise ArrayIndexOutOfBoundsException out of handle, and a value
		// containing '=' keeps only its text up to that '='.
		String linkSeparado[] = url.split("\\?");
		String imagePathAux1 = linkSeparado[1].split("\\&")[0].split("\\=")[1];
		String clientName = linkSeparado[1].split("\\&")[1].split("\\=")[1];

		AccountStore accountStore = AccountStoreHolder.get(context);
		
		if (ApplicationSession.isLoggedIn()) {
			
			try {
				
				ApplicationSession.getInstance()
							.getAccount().setClientImage(imagePathAux1);
				
				ApplicationSession.getInstance()
							.getAccount().setClientName(clientName);
				
				// The session account is cast to ClientAccount before saving. Update failures are
				// logged under UserConfigurationsDialog's simple name with an empty message, and
				// they do not stop the UI refresh below.
				accountStore.updateLogon((ClientAccount) ApplicationSession
						.getInstance().getAccount());
			
			} catch (NumberFormatException | CouldNotUpdateException e) {
				Logger.errorWithThrowable(
						UserConfigurationsDialog.class.getSimpleName(), "",   e);
			}// end trys
		}// end if
		
		if (context instanceof BaseFragmentContainerActivity) {
			
			BaseFragmentContainerActivity baseActivity =
					(BaseFragmentContainerActivity) context;
			
			baseActivity.notifyProfileChanged();
			
			baseActivity.updateProfile(imagePathAux1, clientName);
			
			LocalBroadcastManager localBroadcastManager = 
					LocalBroadcastManager.getInstance(context);
			
			// The local broadcast carries no extras, only the action string.
			localBroadcastManager.sendBroadcast(
					new Intent("update-profile-intent"));
		}// end if
	}

}// end class
