/*
 * Wraps a Context so callers can obtain the SQLite database that AsyncStorage's
 * ReactDatabaseSupplier provides for that context.
 */
package br.com.bb.android.reactnative;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier;

public class ReactNativeBD {

    Context context;

    public ReactNativeBD(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getDatabase() {
        return ReactDatabaseSupplier.getInstance(context).get();
    }

}
