/*
 * Reads and writes saved international client accounts through the content resolver at the
 * contract's account URI. It turns each model object into ContentValues and each cursor row back
 * into a model through the builder. Every method first checks the context and turns a null one
 * into a no-op, 0, an empty list or false. Update and the identification lookup match on the
 * identification column with a bound argument, while delete puts the identification in the URI
 * path.
 */
package br.com.bb.android.international.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.international.model.InternationalClientAccount;
import br.com.bb.android.international.provider.InternationalAccountManagerContract.AccountManagerInternational;
import br.com.bb.android.international.provider.InternationalAccountManagerContract.AccountManagerInternationalColumns;

import java.util.ArrayList;
import java.util.List;

public class InternationalAccountManagerDao {

	public static final String TAG = "AccountManagerInternationalDao";

	public static void insertAccount(final Context context,
			final InternationalClientAccount clientAccount) {

		// Only the context is guarded; clientAccount must be non-null or the field reads below
		// throw.
		if (context != null) {
			final ContentValues values = new ContentValues();
			values.put(
					AccountManagerInternationalColumns.CLIENT_IDENTIFICATION,
					clientAccount.clientIdentification);
			values.put(AccountManagerInternationalColumns.CLIENT_NAME,
					clientAccount.clientName);
			// A null lastAccessDate is stored as SQL NULL.
			values.put(AccountManagerInternationalColumns.LAST_ACCESS_DATE,
					clientAccount.lastAccessDate);

			context.getContentResolver().insert(
					AccountManagerInternational.CONTENT_URI, values);
		}
	}

	public static void updateAccount(final Context context,
			final InternationalClientAccount clientAccount) {
		if (context != null) {

			final ContentValues values = new ContentValues();
			values.put(
					AccountManagerInternationalColumns.CLIENT_IDENTIFICATION,
					clientAccount.clientIdentification);
			values.put(AccountManagerInternationalColumns.CLIENT_NAME,
					clientAccount.clientName);
			values.put(AccountManagerInternationalColumns.LAST_ACCESS_DATE,
					clientAccount.lastAccessDate);

			// The identification goes in as a bound ? argument rather than into the SQL text; all
			// three columns are rewritten on each matching row.
			context.getContentResolver().update(
					AccountManagerInternational.CONTENT_URI,
					values,
					AccountManagerInternationalColumns.CLIENT_IDENTIFICATION
							+ "=?",
					new String[] { clientAccount.clientIdentification });
		}
	}

	public static int deleteAccount(final Context context,
			final String clientIdentification) {

		if (context == null) {
			return 0;
		}

		// Returns the row count the provider reports; no selection is passed, so the
		// identification in the URI path is the only thing that picks the row.
		return context
				.getContentResolver()
				.delete(AccountManagerInternational
						.buildAccountManagerInternationalUri(clientIdentification), null,
						null);
	}

	public static List<InternationalClientAccount> listAll(final Context context) {
		if (context == null) {
			return new ArrayList<InternationalClientAccount>();
		}

		// Sorted newest first by last access date, so the list comes back in that order.
		final Cursor cursor = context.getContentResolver().query(
				AccountManagerInternational.CONTENT_URI,
				AccountManagerInternationalColumns.PROJECTION, null, null,
				AccountManagerInternationalColumns.LAST_ACCESS_DATE + " DESC ");

		final List<InternationalClientAccount> clientAccounts = new ArrayList<InternationalClientAccount>();

		// moveToNext positions the cursor on each row before the builder reads it; an empty result
		// gives an empty list.
		while (cursor.moveToNext()) {
			clientAccounts
					.add(new InternationalClientAccount.ClientAccountBuilder(
							cursor).createFromCursor());
		}

		// Closed only after every row is copied, since the builder reads straight from the cursor.
		cursor.close();

		return clientAccounts;
	}

	/**
	 * Tells if there is any clientAccount on the provider
	 * 
	 * @param context
	 *            The context
	 * @return True if there is any clientAccount on the provider, false
	 *         otherwise
	 */
	public static boolean hasAccount(final Context context) {
		if (context == null) {
			return false;
		}

		// Passes a null projection, which fetches every column of every row only to count them.
		final Cursor cursor = context.getContentResolver().query(
				AccountManagerInternational.CONTENT_URI, null, null, null, null);
		final int count = cursor.getCount();
		cursor.close();
		return (count > 0);
	}

	/**
	 * Tells if the account already exists on the provider
	 * 
	 * @param context
	 *            The context
	 * @return True if there is any account with the same client identification
	 *         on the provider, false otherwise
	 */
	public static boolean hasAccount(final Context context,
			String clientIdentification) {
		if (context == null) {
			return false;
		}

		// For identification "123" this asks for the rows where client_identification = '123'.
		final Cursor cursor = context
				.getContentResolver()
				.query(AccountManagerInternational.CONTENT_URI,
						null,
						AccountManagerInternationalColumns.CLIENT_IDENTIFICATION
								+ "=?", new String[] { clientIdentification },
						null);
		final int count = cursor.getCount();
		cursor.close();
		return (count > 0);
	}

}
