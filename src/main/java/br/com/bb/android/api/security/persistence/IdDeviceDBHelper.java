/*
 * Opens the ID_DEVICE_DB SQLite database, version 1, through one shared helper and defines the
 * DEVICE table that IdDeviceDAO uses. The create statement comes from getSQLTabele. onCreate runs
 * it, and IdDeviceDAO also runs it when a query fails.
 */
package br.com.bb.android.api.security.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdDeviceDBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "ID_DEVICE_DB";

	private static final int DATABASE_VERSION = 1;
	
	private static IdDeviceDBHelper sIdDeviceDBHelper;
	
	private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
	
	/**
	 * Retorna uma instancia do DataBase Helper.
	 *
	 * @param context O contexto do android
	 * @return IdDeviceDBHelper A instancia do DataBase Helper.
	 */
	public static synchronized IdDeviceDBHelper getInstance(Context context) {
		// The helper keeps the context from the first call.
		if (sIdDeviceDBHelper == null) {
			sIdDeviceDBHelper = new IdDeviceDBHelper(context);
		}

		return sIdDeviceDBHelper;
	}
	
	private IdDeviceDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public boolean deleteDatabase(Context context){
		return context.deleteDatabase(DATABASE_NAME);
	}
	
	/**
	 * Builds CREATE TABLE IF NOT EXISTS DEVICE(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
	 * ID_DEVICE TEXT NULL);
	 */
	public String getSQLTabele(){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(CREATE_TABLE_IF_NOT_EXISTS);
		stringBuffer.append(IdDeviceDAO.TABLE_NAME);
		stringBuffer.append("(");
		stringBuffer.append(IdDeviceDAO.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
		stringBuffer.append(IdDeviceDAO.ID_DEVICE + " TEXT NULL");
		stringBuffer.append(");");
		return stringBuffer.toString();
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(getSQLTabele());
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table before recreating it, so a stored device id is lost.
		db.execSQL("DROP TABLE IF EXISTS " + IdDeviceDAO.TABLE_NAME);
		onCreate(db);
	}
	
	

}
