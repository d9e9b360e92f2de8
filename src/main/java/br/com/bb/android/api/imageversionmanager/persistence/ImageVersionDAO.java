/*
 * Gives the inherited BaseDAO behaviour its database by returning an ImageVersionDbHelper built
 * once, in the constructor, from the given context.
 */
package br.com.bb.android.api.imageversionmanager.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

public class ImageVersionDAO extends BaseDAO {

	private ImageVersionDbHelper dbHelper;

	public ImageVersionDAO(Context context){

		dbHelper = new ImageVersionDbHelper(context);
	}

	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return dbHelper;
	}
}
