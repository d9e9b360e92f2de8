/*
 * React Native module that sums the lengths of all keys and values in the local storage table of
 * the RKStorage SQLite database. It passes the total and a Portuguese message to a JavaScript
 * callback.
 */
package com.norderel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = StorageUtils.NAME)
public class StorageUtils extends ReactContextBaseJavaModule
{
	public static final String NAME = "DLSStorageUtils";

	public StorageUtils(ReactApplicationContext reactContext)
	{
		super(reactContext);
	}

	@Override
	@NonNull
	public String getName()
	{
		return NAME;
	}

	@ReactMethod
	public void getAsyncStorageDataSize(Callback callback)
	{
		Context context = getReactApplicationContext();
		SQLiteDatabase db;
		try
		{
			// If the database does not exist, it is created empty; the query then fails for lack
			// of the table and the catch branch reports the error.
			db = context.openOrCreateDatabase("RKStorage", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery(String.format("SELECT sum(length(key) + length(value)) as size FROM %s", "catalystLocalStorage"), null);
			// A SQL sum always returns one row, even over an empty table, whose value is null; so
			// this branch runs and passes null.
			if (cursor.moveToFirst())
			{
				String value = cursor.getString(cursor.getColumnIndex("size"));
				cursor.close();
				db.close();
				// The callback receives the total as a string first, then the message.
				callback.invoke(value, "Tamanho total dos dados na tabela catalystLocalStorage: " + value + " bytes");
				return;
			}
			cursor.close();
			db.close();
		}
		catch (Exception e)
		{
			callback.invoke(null, "Erro ao calcular o tamanho dos dados: " + e.getMessage());
			return;
		}
		// Reached only when the query returned no row.
		callback.invoke(null, "Nada foi encontrado na tabela");
	}
}
