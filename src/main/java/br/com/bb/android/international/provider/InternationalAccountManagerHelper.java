/*
 * Opens or creates the local SQLite file that holds saved international accounts. The file has one
 * table named after the contract's path, with its columns taken from the contract. On first open
 * onCreate runs the CREATE TABLE statement. The version is 1 and onUpgrade does nothing, so
 * raising DATABASE_VERSION alone changes no schema.
 */
package br.com.bb.android.international.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import br.com.bb.android.international.provider.InternationalAccountManagerContract.AccountManagerInternationalColumns;

public class InternationalAccountManagerHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "accountmanager_international.db";
	private static final int DATABASE_VERSION = 1;

	public interface Tables {
		String ACCOUNTMANAGER_INTERNATIONAL = InternationalAccountManagerContract.PATH_ACCOUNTMANAGER_INTERNATIONAL;
	}

	/**
	 * Each row gets an integer _id primary key; client_identification has no UNIQUE constraint, so
	 * the table itself allows the same identification more than once.
	 */
	private static final String SQL_CREATE_ACCOUNTMANAGER_INTERNATIONAL = "CREATE TABLE "
			+ Tables.ACCOUNTMANAGER_INTERNATIONAL
			+ " ("
			+ BaseColumns._ID
			+ " INTEGER PRIMARY KEY,"
			+ AccountManagerInternationalColumns.CLIENT_IDENTIFICATION
			+ " TEXT, "
			+ AccountManagerInternationalColumns.CLIENT_NAME
			+ " TEXT, "
			+ AccountManagerInternationalColumns.LAST_ACCESS_DATE
			+ " INTEGER);";

	public InternationalAccountManagerHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ACCOUNTMANAGER_INTERNATIONAL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
