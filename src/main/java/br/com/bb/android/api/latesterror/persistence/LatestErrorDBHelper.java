/*
 * Creates and versions the SQLite database that holds the error table, building the schema from
 * the DAO's column constants so names stay in step with the DAO's queries. Any version change
 * drops the table and creates it again, so stored errors do not survive an upgrade.
 */
package br.com.bb.android.api.latesterror.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LatestErrorDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes the next open run onUpgrade, which empties the table.
	 */
	private static final int DATABASE_VERSION = 7;

	private static final String DATABASE_NAME = "LATEST_ERROR_DB";

	private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";

	public LatestErrorDBHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Deletes the whole database file by name and returns what Context.deleteDatabase reports.
	 */
	public static boolean deleteDatabase(final Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * ID is an AUTOINCREMENT integer key, so IDs grow and are not reused; the DAO relies on this
	 * when it ranks rows by MAX(ID). The other eleven columns are nullable TEXT.
	 */
	private static String getSQLTabelaLatestError() {
		String sql = null;

		final StringBuffer queryCreateSites = new StringBuffer();
		queryCreateSites.append(CREATE_TABLE_IF_NOT_EXISTS);
		queryCreateSites.append(LatestErrorDAO.TABLE_NAME);
		queryCreateSites.append("(");
		queryCreateSites.append(LatestErrorDAO.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
		queryCreateSites.append(LatestErrorDAO.DATA + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.HORA + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.VERSAO_APP + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.VERSAO_SERVER + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.SERVER_ID + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.ERROR_TIME+ " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.MENSAGEM + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.LOCALE + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.SERVER + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.CONTEXT + " TEXT NULL, ");
		queryCreateSites.append(LatestErrorDAO.ORIGIN + " TEXT NULL);");

		sql = queryCreateSites.toString();

		return sql;
	}

	/**
	 * Runs when the database is first created; IF NOT EXISTS also keeps the call from failing when
	 * onUpgrade reuses it.
	 */
	@Override
	public void onCreate(final SQLiteDatabase database) {

		// Tabela Latest Error
		database.execSQL(getSQLTabelaLatestError());

	}

	/**
	 * Old and new versions are ignored: every upgrade drops the table and recreates it empty.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

		// Removendo tabela Latest Error
		database.execSQL("DROP TABLE IF EXISTS " + LatestErrorDAO.TABLE_NAME);

		// Recriando tabela Latest Error
		onCreate(database);

	}
}
