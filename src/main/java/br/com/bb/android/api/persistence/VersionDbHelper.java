package br.com.bb.android.api.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

/** 
 * Classe SQLiteOpenHelper para auxiliar na criação das tabelas necessárias para o armazenamento dos JSONs das telas e serviços
 */
public class VersionDbHelper extends SQLiteOpenHelper {
	
	private static final String TAG = VersionDbHelper.class.getSimpleName();
	
	public VersionDbHelper(Context context) {
		super(context, ConstantsDAO.DATABASE_NAME, null, ConstantsDAO.DATABASE_VERSION);		
	}
	
	/** Cria as tabelas de versões e dos JSONs das telas e serviços.  */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The table names are written literally, so renaming a constant in ConstantsDAO does
			// not change the schema.
			db.execSQL("CREATE TABLE IF NOT EXISTS Version (" +
					 			"id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					 			"relativePath TEXT NOT NULL , " +
					 			"versionHash TEXT NOT NULL, " +
					 			"client_id TEXT )");

			// Foreign keys are declared, but SQLite does not enforce them unless foreign-key
			// support is enabled on the connection.
			db.execSQL("CREATE TABLE IF NOT EXISTS Screen (" +
					"id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					"json TEXT NOT NULL , " +
					"version_id INTEGER NOT NULL ," +
					"FOREIGN KEY(version_id) REFERENCES Version (id) )");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS Service (" +
					"id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					"json TEXT NOT NULL , " +
					"version_id INTEGER NOT NULL ," +
					"FOREIGN KEY(version_id) REFERENCES Version (id) )");			
			
		} catch (Exception e) {
			Logger.error(TAG, "Error while creating database. " + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * The schema is never migrated, so changing DATABASE_VERSION leaves existing tables as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing		
	}

}
