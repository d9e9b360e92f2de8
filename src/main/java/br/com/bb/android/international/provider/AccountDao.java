/*
 * Static helpers that read and write the international account table through the app's content
 * resolver, at the URI built by InternationalProviderContract. Every method except
 * isAccountEnabled returns an empty result or false, or does nothing, when context is null. Rows
 * are matched on the identification column with a bound argument. deleteAccount is the exception:
 * it appends the value to the table URI as a path segment. After each login,
 * BBInternationalAccountManagerActivity calls existsAccount and then either insertAccount or
 * updateAccount.
 */
package br.com.bb.android.international.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.api.persistence.SQLLiteUtil;
import br.com.bb.android.international.provider.InternationalProviderContract.AccountColumns;
import br.com.bb.android.international.provider.InternationalProviderContract.AccountUris;

import clientinfo.ClientInfo;
import clientinfo.ClientInfo.ClientInfoBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

	public static int deleteAccount(final Context context, final String info) {
		if (context == null) {
			return 0;
		}
		return context.getContentResolver()
				.delete(AccountUris.buildItemUri(context, info), null, null);
	}

	public static boolean hasAccounts(final Context context) {
		if (context == null) {
			return false;
		}

		Cursor c = context.getContentResolver()
				.query(AccountUris.getAccountUri(context), null, null, null, null);

		if (c == null) {
			return false;
		}

		// The count is read before close because a closed cursor can no longer be queried.
		int accountCount = c.getCount();
		c.close();
		return accountCount > 0;
	}

	public static boolean existsAccount(final Context context, final String clientId) {

		if (context == null) {
			return false;
		}

		Cursor c = context.getContentResolver()
				.query(AccountUris.getAccountUri(context), null, AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN + "=?", new String[]{clientId}, null);
		// Stays zero when the resolver returns a null cursor, so that case reports false.
		int accountCount = 0;
		if (c != null) {
			accountCount = c.getCount();
			c.close();
		}
		return accountCount>0;
	}

	public static void insertAccount(final Context context, final ClientInfo conta) {

		if(context == null) return;

		ContentValues values = new ContentValues();
		values.put(AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN, conta.identification);
		values.put(AccountDatabaseHelper.ACCOUNT_NAME_COLUMN, conta.name);
		values.put(AccountDatabaseHelper.ACCOUNT_LAST_ACCESS_COLUMN, conta.lastAccessDate);
		// The status column is written here, although listAccounts' projection does not read it
		// back.
		values.put(AccountDatabaseHelper.ACCOUNT_STATUS_COLUMN, conta.status);
		context.getContentResolver().insert(AccountUris.getAccountUri(context), values);

	}

	public static List<ClientInfo> listAccounts(final Context context) {

		if (context == null) {
			return new ArrayList<ClientInfo>();
		}

		Cursor c = context.getContentResolver()
				.query(AccountUris.getAccountUri(context), AccountColumns.projection, null, null, AccountDatabaseHelper.ACCOUNT_LAST_ACCESS_COLUMN+" DESC ");
		List<ClientInfo> contas = new ArrayList<ClientInfo>();
		while (c.moveToNext()) {
			// Each row is turned into a ClientInfo by the builder reading from the cursor's
			// current position.
			contas.add(new ClientInfoBuilder(c).fromCursor());
		}

		c.close();

		return contas;
	}

	public static void updateAccount(final Context context, final ClientInfo conta) {

		if(context == null) return;

		ContentValues values = new ContentValues();
		values.put(AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN, conta.identification);
		values.put(AccountDatabaseHelper.ACCOUNT_NAME_COLUMN, conta.name);
		values.put(AccountDatabaseHelper.ACCOUNT_LAST_ACCESS_COLUMN, conta.lastAccessDate);
		values.put(AccountDatabaseHelper.ACCOUNT_STATUS_COLUMN, conta.status);
		// Updates every row whose identification matches; when no row matches, nothing is written.
		context.getContentResolver().update(AccountUris.getAccountUri(context), values, AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN+"=?", new String[]{conta.identification});
	}

	/**
	 * Reads the status column, whose name is "id" and not the _ID key, from the first matching row
	 * only. The case-insensitive compare means the "SIM" written at login counts as enabled. A
	 * missing row gives false.
	 */
	public static boolean isAccountEnabled(String userCodeString, Context applicationContext) {
		Cursor c = applicationContext.getContentResolver()
				.query(AccountUris.getAccountUri(applicationContext), null, AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN + "=?", new String[]{userCodeString}, null);
		if(c != null && c.moveToFirst()) {
			boolean enabled = "sim".equalsIgnoreCase(SQLLiteUtil.getString(c, "id"));
			c.close();
			return enabled;
		} else {
			if (c != null) {
				c.close();
			}
			return false;
		}
	}
}
