/*
 * Names the content provider's authority, the account table's path and its column names, and
 * builds the URIs and MIME types from them. The DAO, the database helper and the model all read
 * these constants, so the column names here are also the SQL column names.
 */
package br.com.bb.android.international.provider;

import android.net.Uri;

public class InternationalAccountManagerContract {

	private static final String BASE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.bb";
    private static final String BASE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.bb.";

    public static final String CONTENT_AUTHORITY = "br.com.bb.android.provider";
    public static final String PATH_ACCOUNTMANAGER_INTERNATIONAL = "accountmanager_international";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public interface AccountManagerInternationalColumns {
		String CLIENT_IDENTIFICATION = "client_identification";
		String CLIENT_NAME = "client_name";
		String LAST_ACCESS_DATE = "last_access_date";

		/**
		 * The DAO's listAll queries these three columns, and the builder then looks each one up by
		 * name.
		 */
		String[] PROJECTION = { CLIENT_IDENTIFICATION, CLIENT_NAME, LAST_ACCESS_DATE };
	}

	public static class AccountManagerInternational implements AccountManagerInternationalColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI
				.buildUpon()
				.appendPath(PATH_ACCOUNTMANAGER_INTERNATIONAL)
				.build();

		public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH_ACCOUNTMANAGER_INTERNATIONAL;
		public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH_ACCOUNTMANAGER_INTERNATIONAL;

		/**
		 * Newest access first; listAll writes the same ordering inline.
		 */
		public static final String SORT_LAST_ACCESS = LAST_ACCESS_DATE
				+ " DESC";

		public static Uri buildAccountManagerInternationalUri(String clientIdentification) {
			return CONTENT_URI.buildUpon().appendPath(clientIdentification).build();
		}

	}
}
