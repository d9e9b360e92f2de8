/*
 * SQLite helper that creates and upgrades the single account table behind the provider URIs. It
 * also publishes the column names used by AccountDao and the contract.
 */
package br.com.bb.android.international.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class AccountDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME    = "accountmanager_international.db";
	/**
	 * onUpgrade adds the status column for databases below version 2, so raising this number runs
	 * that migration on existing files.
	 */
	private static final int    DATABASE_VERSION = 2;

	public static final String ACCOUNT_TABLE = "accountmanager_international";

	public static final String ACCOUNT_IDENTIFICATION_COLUMN = "client_identification";
	public static final String ACCOUNT_NAME_COLUMN           = "client_name";
	public static final String ACCOUNT_LAST_ACCESS_COLUMN    = "last_access_date";
	/**
	 * Named "id", which is a different column from BaseColumns._ID ("_id"), the integer primary
	 * key.
	 */
	public static final String ACCOUNT_STATUS_COLUMN         = "id";

	public AccountDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// New databases get the status column at creation, so the ALTER below runs only for older
		// files.
		db.execSQL("CREATE TABLE " + ACCOUNT_TABLE +
				" (" + BaseColumns._ID + " INTEGER PRIMARY KEY," +
				ACCOUNT_IDENTIFICATION_COLUMN + " TEXT, " +
				ACCOUNT_NAME_COLUMN + " TEXT, " +
				ACCOUNT_LAST_ACCESS_COLUMN + " INTEGER, " +
				ACCOUNT_STATUS_COLUMN + " TEXT)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE " + ACCOUNT_TABLE + " ADD COLUMN " + ACCOUNT_STATUS_COLUMN + " TEXT");
		}
	}

}
