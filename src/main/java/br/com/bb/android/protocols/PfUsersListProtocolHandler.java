/*
 * Answers a protocol request with the client accounts stored for logon, read from the account
 * store obtained for the given context. On success the list goes to the callback inside a result.
 * A CouldNotListAllException is logged and reported to the callback as an SQLite store error
 * instead.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolHandler;

import br.com.bb.android.accountmanager.exception.CouldNotListAllException;

import logging.Logger;

import java.util.List;
import java.util.Map;

import session2.ProtocolRequest;

public class PfUsersListProtocolHandler<A extends Activity> implements ProtocolHandler<List<ClientAccount>, A>{

	public static final String TAG = PfUsersListProtocolHandler.class.getSimpleName();
	
	@Override
	public void handle(Context currentContext,
			ActionCallback<List<ClientAccount>, A> callback, String action,
			Map<String, String> parameters, ProtocolRequest protocolRequest) {
		
		try {
			// Only the context is used here; action, parameters and protocolRequest are ignored.
			List<ClientAccount> availableToLogInClientAccounts = AccountStoreHolder.get(currentContext).listLogons();
			callback.actionDone(new ProtocolAsyncResult<List<ClientAccount>>(availableToLogInClientAccounts));
		} catch (CouldNotListAllException e) {
			Logger.errorWithThrowable(TAG, "Could not list all logged client accounts.", e);
			// The callback is still answered on failure, with an error result instead of a list.
			callback.actionDone(new ProtocolAsyncResult<List<ClientAccount>>(AsyncError.SQLITE_STORE));
		}
	}

}
