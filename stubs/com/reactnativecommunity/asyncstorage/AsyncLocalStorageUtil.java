// Stand-in for a React Native community package (async storage) (not served by any registry): reading one key only.
package com.reactnativecommunity.asyncstorage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AsyncLocalStorageUtil {

    /** The value stored under the key, or null. */
    public static String getItemImpl(SQLiteDatabase db, String key) {
        Cursor cursor = db.query(ReactDatabaseSupplier.TABLE, new String[]{ReactDatabaseSupplier.VALUE_COLUMN},
                ReactDatabaseSupplier.KEY_COLUMN + "=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
