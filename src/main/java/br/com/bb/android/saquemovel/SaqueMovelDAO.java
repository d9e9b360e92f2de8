/*
 * Stores ticket and value pairs in the mobile-withdrawal SQLite table through BaseDAO helpers.
 * Each public method wraps its single statement in a transaction and, in finally, ends the
 * transaction and closes, so each call stands on its own.
 */
package br.com.bb.android.saquemovel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

public class SaqueMovelDAO extends BaseDAO {
	private final SQLiteOpenHelper dbHelper;

	public SaqueMovelDAO(Context mobileWithdrawActivity) {
		this.dbHelper = new SaqueMovelOpenHelper(mobileWithdrawActivity);
	}

	/**
	 * Returns how many rows with that ticket key were removed; 0 when none match.
	 */
	public int deleteTicket(Context mobileWithdrawActivity, String ticket){
		int affectedRows;
		try {
			beginTransaction();
			
			affectedRows = delete(SaqueMovelOpenHelper.MOBILE_DRAW_TABLE, SaqueMovelOpenHelper.MOBILE_DRAW_KEY + "= ?", new String[] {ticket});
			
			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		
		return affectedRows;
	}

	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return dbHelper;
	}

	public boolean insertTicket(Context context, String value, String ticket) {
		ContentValues mobileWithdrawKey = new ContentValues();
		mobileWithdrawKey.put(SaqueMovelOpenHelper.MOBILE_DRAW_KEY, ticket);
		mobileWithdrawKey.put(SaqueMovelOpenHelper.MOBILE_DRAW_VALUE, value);
		
		try {
			beginTransaction();
		
			// A failed insert throws past setTransactionSuccessful, so the method returns true
			// only after a successful insert.
			insertOrThrow(SaqueMovelOpenHelper.MOBILE_DRAW_TABLE, null, mobileWithdrawKey);
		
			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		
		return true;
	}

	public String retrieveTicket(Context context, String ticket){
		String value = "";
		
		try {
			beginTransaction();
			
			Cursor cursor = query(SaqueMovelOpenHelper.MOBILE_DRAW_TABLE, new String[] {SaqueMovelOpenHelper.MOBILE_DRAW_KEY, SaqueMovelOpenHelper.MOBILE_DRAW_VALUE}, 
					SaqueMovelOpenHelper.MOBILE_DRAW_KEY + " = ?", new String [] {ticket}, null, null, null);
			
			// Only the first matching row is read; with no match the method returns its empty
			// default.
			if(cursor.moveToFirst()){
				value = cursor.getString(cursor.getColumnIndex(SaqueMovelOpenHelper.MOBILE_DRAW_VALUE));
			}
			
			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		
		return value;
	}

}
