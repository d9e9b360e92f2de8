/*
 * Stores the device id in a SQLite table reached through IdDeviceDBHelper, with SecureValueStore
 * as a second source. getIdDevice reads the table and recreates it if the query fails. If nothing
 * is found, it loads the value kept under ID_KEY and writes it back through insert. Both
 * getIdDevice and insert run inside a transaction, close the database afterwards, and log failures
 * instead of throwing them.
 */
package br.com.bb.android.api.security.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.utils.StringUtil;

import app.secure.store.SecureValueStore;

import logging.Logger;

public class IdDeviceDAO extends BaseDAO {

	/**
	 * Only the context from the first getInstance call is kept. It is later used for the helper
	 * and the secure store.
	 */
	private Context mContext;
	
	private String ID_KEY = "999";
	
	private static final String TAG = IdDeviceDAO.class.getSimpleName();
	
	private static IdDeviceDAO sIdDeviceDAO;

	public static final String TABLE_NAME = "DEVICE";

	public static final String ID_DEVICE = "ID_DEVICE";
	
	public static final String ID = "ID";
	
	private IdDeviceDAO(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * Retorna uma instancia do DAO.
	 * 
	 * @param context
	 * @return IdDeviceDAO A instancia.
	 */
	public static synchronized IdDeviceDAO getInstance(Context context) {
		if (sIdDeviceDAO == null) {
			sIdDeviceDAO = new IdDeviceDAO(context);
		}

		return sIdDeviceDAO;
	}
	
	
	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return IdDeviceDBHelper.getInstance(mContext);
	}
	
	/**
	 * Obtem o ID do Device
	 * 
	 * @return String
	 */
	public synchronized String getIdDevice() {
		String idDevice = "";
		try {
			beginTransaction();
            
            try {
                rawQuery( "SELECT * FROM " + TABLE_NAME, null );
                Cursor cursor = startCursor();
                if (cursor != null) {
                    idDevice = getString(cursor, ID_DEVICE);
                }
                
            } catch (SQLiteException e) {
            	IdDeviceDBHelper helper = IdDeviceDBHelper.getInstance(mContext);
            	// The helper's statement is CREATE TABLE IF NOT EXISTS, so it also runs when the
            	// table exists. idDevice stays empty here, so the secure store is read next.
            	execSQL(helper.getSQLTabele(), new String[0] );
            }
			
			
            if(StringUtil.isEmptyString(idDevice)){
            	SecureValueStore valueStore = SecureValueStore.getInstance(mContext);
            	idDevice = valueStore.loadRawValue(mContext, ID_KEY);
            	
            	if(!StringUtil.isEmptyString(idDevice)){
            		insert(idDevice);
            	}
            }

			setTransactionSuccessful();
		} catch (Exception e) {
			// On such an exception the value read so far is returned, which may be "".
			Logger.warning(TAG, e.getMessage() + "");
		} finally {
			endTransaction();
			close();
		}
		
		return idDevice;
	}
	
	/**
	 * Salva o ID do Device
	 * 
	 * @param idDevice ID
	 */
	public synchronized void insert(String idDevice){
		try {
			beginTransaction();
            // IdManager.updateId calls this with "", which stores an empty ID_DEVICE value.
            delete( TABLE_NAME, "", new String[0] );
            ContentValues contentValues = new ContentValues();
            contentValues.put(ID_DEVICE, idDevice);
            insert(TABLE_NAME, ID_DEVICE, contentValues);
			setTransactionSuccessful();
		} catch (Exception e) {
			Logger.warning(TAG, e.getMessage() + "");
		} finally {
			endTransaction();
			close();
		}
	}
}
