package app.localstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class which handles the creation of the database used by LocalDataDAO to store data
 */

public class LocalDataHelper extends SQLiteOpenHelper {
	public LocalDataHelper(Context context) {
		// Schema version 1; raising it calls onUpgrade, which does nothing, so table changes need
		// explicit migration there.
		super(context, "localdata", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps identifiers increasing and never reused, which the oldest-first
		// trimming relies on.
		db.execSQL("CREATE TABLE IF NOT EXISTS local_data (register_identifier INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, register_group TEXT NOT NULL, screen_parameter TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
