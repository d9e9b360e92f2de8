/*
 * Opens the notifications database at version 7 through SQLiteOpenHelper. It creates the table
 * from NotificationDAOContract on first open and migrates older files when they are opened.
 */
package br.com.bb.android.notifications.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.log.BBLog;

public class NotificationDBHelper extends SQLiteOpenHelper {

	public static final String TAG = NotificationDBHelper.class.getSimpleName();

	private static final int DATABASE_VERSION = 7;

	private static final String DATABASE_NAME = "bb_notifications_db";

	public NotificationDBHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NotificationDAOContract.getSQLCreateTabelaNotificacao());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A file at version 4 or older is dropped and recreated, which loses its rows. From
		// version 5, both ALTER steps run in order: the confidential column, then the title. From
		// version 6, only the title step runs.
		if(oldVersion <= 4) {
			updateToLastVersion(db);
		} else {

			if (oldVersion <= 5) {
				upgradeToVersionFrom5To6(db);
			}

			if (oldVersion <= 6) {
				upgradeFromVersion6To7(db);
			}
		}
	}

    private void upgradeToVersionFrom5To6(SQLiteDatabase db) {
        db.execSQL(NotificationDAOContract.upgradeFromVersion5To6());
    }

    private void upgradeFromVersion6To7(SQLiteDatabase db) {
        db.execSQL(NotificationDAOContract.upgradeFromVersion6To7());
    }

	/**
	 * method that update the version with the DAO
	 */
	private void updateToLastVersion(final SQLiteDatabase db) {
		// The drop and the create share one transaction. A failure is logged and not rethrown, so
		// opening the database continues.
		try {
			db.beginTransaction();
			db.execSQL(NotificationDAOContract.dropTableNotificacao());
			db.execSQL(NotificationDAOContract.getSQLCreateTabelaNotificacao());
		} catch (Exception e) {
			BBLog.e(TAG, "Problems creating notification data table");
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
