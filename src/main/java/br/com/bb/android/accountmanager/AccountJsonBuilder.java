/*
 * Turns the stored logons into a JSON array string kept in the static json field. loadAccountsJson
 * reads the list from AccountStoreHolder, reorders it with moveLatestToEnd and passes it to
 * buildJson. buildJson writes one object per account and adds a biometry value from
 * SecureValueStore when one is saved for that branch, account and holder. Any exception, or an
 * empty list, leaves json as an empty string.
 */
package br.com.bb.android.accountmanager;

import android.content.Context;

import app.secure.store.SecureValueStore;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountJsonBuilder {

	/**
	 * Result of the last loadAccountsJson call; it is empty when no logons exist or building
	 * failed.
	 */
	public static String json;
	private static String buildJson(
			final List<ClientAccount> accounts, final Context context)
			throws JSONException {

		final SecureValueStore store = SecureValueStore.getInstance(context);
		final JSONArray jsonArray = new JSONArray();
		JSONObject jsonAccount;

		for (ClientAccount account : accounts) {
			jsonAccount = new JSONObject();
			jsonAccount.put("agencia", account.getClientBranch());
			jsonAccount.put("conta", account.getAccountNumber());
			// When the account has a chaveJ, the name goes under nomeUsuario and the MCI under
			// mciPf; otherwise they go under nomeCliente and mci.
			jsonAccount.put(nameKey(account.getJKey()), account.getClientName());
			jsonAccount.put("titularidade", account.getHolder());
			jsonAccount.put("imagemCliente", account.getClientImage());
			// parseInt throws on a non-numeric MCI; the exception leaves buildJson and makes
			// loadAccountsJson store an empty string.
			jsonAccount.put(mciKey(account.getJKey()), Integer.parseInt(account.getClientMCI()));
			jsonAccount.put("segmento", account.getClientSegment());

			if(account.getClientPJMCI() != null)
				jsonAccount.put("mciPj", Integer.parseInt(account.getClientPJMCI()));

			jsonAccount.put("chaveJ", account.getJKey());
			jsonAccount.put("newId", account.isIdSalvo());

			// Errors from the secure store are swallowed per account, so the object is still
			// added, only without biometry.
			try {

				if (store.isValueSaved(context, account.getClientBranch(),
						account.getAccountNumber(), "" + account.getHolder())) {
				    jsonAccount.put("biometry", store.loadDecodedValue(context,
                            account.getClientBranch(), account.getAccountNumber(),
                            "" + account.getHolder()));
				}

            } catch (Exception e) {}

			jsonArray.put(jsonAccount);
		}

		return jsonArray.toString();
	}

	private static String mciKey(final String jkey){
		return (jkey == null) ? "mci" : "mciPf";
	}

	public static String nameKey(final String jkey){
		return (jkey == null) ? "nomeCliente" : "nomeUsuario";
	}

	public static void loadAccountsJson(Context context) {
		try {
			final List<ClientAccount> accountClientList = AccountStoreHolder.get(context).listLogons();

			if (accountClientList.size() > 0) {
				json = buildJson(moveLatestToEnd(accountClientList), context)
						.replace("\"\":", "");
				return;
			}
		} catch(Exception e) {
			Logger.info("","");
		}

		json = "";
	}

	// Puts the most recently accessed account last, leaving out other entries with its client name.
	private static List<ClientAccount> moveLatestToEnd(
			final List<ClientAccount> accountClients) {

		// The search starts at zero, so only positive access times are picked, and ties keep the
		// earlier index. For example, times 5, 9, 9 select index 1, and with no positive time
		// index 0 is used.
		long latestCreatedDate = 0;
		int latestIndex = 0;

		for (int index = 0; index < accountClients.size(); index++) {
			ClientAccount accountClient = accountClients.get(index);

			if (accountClient.getLastAccess().getTime() > latestCreatedDate) {
				latestCreatedDate = accountClient.getLastAccess().getTime();
				latestIndex = index;
			}
		}

		List<ClientAccount> finalOrder = new ArrayList<>();

		for (ClientAccount currentClient : accountClients) {

			if (!currentClient.getClientName().equals(
					accountClients.get(latestIndex).getClientName())) {
				finalOrder.add(currentClient);
			}
		}

		finalOrder.add(accountClients.get(latestIndex));

		return finalOrder;
	}
}
