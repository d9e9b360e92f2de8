package br.com.bb.android.api.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Data access object para armazenamento do JSON
 * 
 * @see BaseDAO
 */
public class JsonVersionDAO extends BaseDAO  {

	private VersionDbHelper dbHelper;

	/**
	 * The helper is created here, but no database is opened until the first BaseDAO operation.
	 */
	public JsonVersionDAO(Context context) {
		super();
		dbHelper = new VersionDbHelper(context);
	}	
	
	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return dbHelper;
	}	
	
}
