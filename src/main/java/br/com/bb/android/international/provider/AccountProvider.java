package br.com.bb.android.international.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The international account list that AccountDao reads and writes through the content resolver
 * (authority: the package name, see InternationalProviderContract), kept in AccountDatabaseHelper's
 * table. An item URI ends in the client identification.
 */
public class AccountProvider extends ContentProvider {

	private AccountDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new AccountDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(AccountDatabaseHelper.ACCOUNT_TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		helper.getWritableDatabase().insert(AccountDatabaseHelper.ACCOUNT_TABLE, null, values);
		return uri.buildUpon().appendPath(values.getAsString(AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN)).build();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (!AccountDatabaseHelper.ACCOUNT_TABLE.equals(uri.getLastPathSegment())) {
			selection = AccountDatabaseHelper.ACCOUNT_IDENTIFICATION_COLUMN + "=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return helper.getWritableDatabase().delete(AccountDatabaseHelper.ACCOUNT_TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(AccountDatabaseHelper.ACCOUNT_TABLE, values, selection, selectionArgs);
	}
}
