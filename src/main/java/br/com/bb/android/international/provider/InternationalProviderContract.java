/*
 * Builds the content URI for the account table, using the app's package name as the authority. The
 * package name and the finished URI are each cached in static fields on the first call, so later
 * calls ignore their context argument.
 */
package br.com.bb.android.international.provider;

import android.content.Context;
import android.net.Uri;

public class InternationalProviderContract {

	private static String cachedPackageName;

	public static final String getAuthority(final Context context) {
		if (cachedPackageName == null) {
			cachedPackageName = context.getPackageName();
		}
		return cachedPackageName;
	}

	public interface AccountColumns {
		/**
		 * Projection that listAccounts reads: identification, name and last access, without the
		 * status column.
		 */
		String[] projection = {
				AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN,
				AccountDatabaseHelper.ACCOUNT_NAME_COLUMN,
				AccountDatabaseHelper.ACCOUNT_LAST_ACCESS_COLUMN
		};
	}

	public static class AccountUris implements AccountColumns {

		public static Uri cachedUri;

		public static Uri buildItemUri(final Context context, final String itemId) {
			// Appends the id as one more path segment, e.g.
			// ".../accountmanager_international/123".
			return getAccountUri(context).buildUpon().appendPath(itemId).build();
		}

		public static final Uri getAccountUri(final Context context) {
			if (cachedUri == null) {
				cachedUri = (Uri.parse("content://" + getAuthority(context)))
						.buildUpon()
						.appendPath(AccountDatabaseHelper.ACCOUNT_TABLE)
						.build();
			}

			return cachedUri;
		}

	}

}
