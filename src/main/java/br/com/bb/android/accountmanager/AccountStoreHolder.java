/*
 * Caches one shared AccountStore and picks its kind. After open, it is the database-backed
 * repository built on the given SQLiteDatabase; otherwise it is the storage-backed one. Both open
 * and close drop the cached store, so the next get builds the matching kind.
 */
package br.com.bb.android.accountmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AccountStoreHolder {

    private static AccountStore store;
    private static boolean useDatabase;
    private static SQLiteDatabase database;

    public static AccountStore get(Context context) {

        // Built lazily, so the context passed to the first get after startup, open or close is the
        // one the new store receives.
        if (store == null) {
            store = useDatabase ? AccountClientRepository.getInstance(context, database) : AccountStorage
                    .getInstance(context);
        }

        return store;
    }

    public static boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    public static void open(SQLiteDatabase database) {
        store = null;
        useDatabase = true;
        AccountStoreHolder.database = database;
    }

    public static void close() {
        // Clears the cached store so the next get builds a storage-backed store.
        store = null;
        // The database reference is kept, so isDatabaseOpen still reports on it after close.
        useDatabase = false;
    }
}
