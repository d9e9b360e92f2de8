/*
 * Opens a version 1 SQLite database named after its only table, cambio, which holds two non-null
 * text columns: chave for the lookup key and valor for the stored value, as used by CambioDAO.
 */
package br.com.bb.android.cambio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CambioOpenHelper extends SQLiteOpenHelper 
{	
	//Variables for the data base manipulation
	public static final String CAMBIO_TABLE = "cambio";
	public static final String CAMBIO_KEY = "chave";
	public static final String CAMBIO_VALUE = "valor";

	public CambioOpenHelper( final Context context )
	{
		super( context, CAMBIO_TABLE, null, 1 );
	}

	public void onCreate( final SQLiteDatabase db )
	{
		// The table has no unique constraint, so the same chave can be inserted more than once.
		db.execSQL( "CREATE TABLE IF NOT EXISTS cambio " +
				"(chave TEXT NOT NULL, " +
				"valor TEXT NOT NULL);" );
	}

	public void onUpgrade( final SQLiteDatabase db, final int oldVersion, final int newVersion )
	{

	}
}
