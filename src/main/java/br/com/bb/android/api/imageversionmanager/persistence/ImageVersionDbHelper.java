/*
 * Opens the image_version_manager SQLite database at version 1 through SQLiteOpenHelper, which
 * calls onCreate to build the Version and ImageVersion tables when the database is first created.
 * Version rows pair a relative path with a hash, and ImageVersion rows hold an image path and a
 * version_id.
 */
package br.com.bb.android.api.imageversionmanager.persistence;

import static br.com.bb.android.api.imageversionmanager.persistence.ConstantsDAO.DATABASE_NAME;
import static br.com.bb.android.api.imageversionmanager.persistence.ConstantsDAO.DATABASE_VERSION;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public class ImageVersionDbHelper extends SQLiteOpenHelper {

	private static final String TAG = ImageVersionDbHelper.class.getSimpleName();

	public ImageVersionDbHelper(Context context) {
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Removes the database file through the context and returns false when nothing was deleted;
	 * opening a helper afterwards runs onCreate again.
	 */
	public static boolean deleteDatabase(Context context){
		
		return context.deleteDatabase(DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Exceptions are logged and rethrown, so a failed create is not committed and runs again
		// on the next open.
		try {
			
			// IF NOT EXISTS makes each statement a no-op for a table already there, and these
			// literal names must stay in step with ConstantsDAO.
			String createVersion = "CREATE TABLE IF NOT EXISTS Version (" +
            							"id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "+
            							"relativePath TEXT NOT NULL , "+
            							"versionHash TEXT NOT NULL )";
			db.execSQL(createVersion);
			
            String createImageVersion = "CREATE TABLE IF NOT EXISTS ImageVersion (" +
                                            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                                            "imagePath TEXT NOT NULL , " +
                                            "version_id INTEGER NOT NULL ," +
                                            "FOREIGN KEY(id) REFERENCES Version (id) )";
			db.execSQL(createImageVersion);
		}
		catch (Exception e) {
			
			Logger.error(TAG, "Error while creating database. "+e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
