/*
 * Static helpers that read one named column from a cursor's current row. Any exception is caught
 * and logged as a warning, and a default is returned instead: false, null, 0, 0 or null, in method
 * order.
 */
package br.com.bb.android.api.persistence;

import android.database.Cursor;

import logging.Logger;

import java.util.Date;

public final class SQLLiteUtil {
	
	private SQLLiteUtil() {
		//Construtor privado para nao permitir construcao da classe.
	}
	
	private final static String TAG = SQLLiteUtil.class.getCanonicalName();
	
	public static boolean getBoolean(Cursor cursor, String columnName) {
		boolean bool = false;
		try {
			// Only a stored 1 reads as true; 0, 2 or -1 all give false.
			bool = cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
		} catch (Exception e) {
			Logger.warning(TAG + ".getBoolean", "" + e.getMessage());
		}
		return bool;
	}
	
	public static Date getDate(Cursor cursor, String columnName) {
		Date date = null;
		try {
			long dateLong = cursor.getLong(cursor.getColumnIndex(columnName));
			// A stored timestamp of 0 or below gives null rather than a Date at the epoch.
			if (dateLong > 0) {
				date = new Date(dateLong);
			}
		} catch (Exception e) {
			Logger.warning(TAG + ".getDate", "" + e.getMessage());
		}
		return date;
	}	

	public static int getInt(Cursor cursor, String columnName) {
		int integ = 0;
		try {
			integ = cursor.getInt(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
			Logger.warning(TAG + ".getInt", "" + e.getMessage());
		}
		return integ;
	}
	
	public static long getLong(Cursor cursor, String columnName) {
		long longVal = 0;
		try {
			longVal = cursor.getLong(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
			Logger.warning(TAG + ".getLong", "" + e.getMessage());
		}
		return longVal;
	}
	
	public static String getString(Cursor cursor, String columnName) {	
		String string = null;
		try {
			string = cursor.getString(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
			Logger.warning(TAG + ".getString", "" + e.getMessage());
		}
			
		return string;
	}
	
}
