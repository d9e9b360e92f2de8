/*
 * Stores the environment setting in a one-row SQLite table and exposes it through a content
 * provider URI. DatabaseHelper creates the table, and onCreate opens it once, so the shared db
 * handle serves every call. query always returns row indice = 1, while update makes sure that row
 * exists by inserting a PRODUCAO default before writing. delete empties the table, and the URI,
 * selection and projection arguments are ignored throughout.
 */
package br.com.bb.android.api.environment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import backend.environment.ServerEnvironment;

/**
 * Manter as constantes e uri's desta classe para garantir que a mesma possa
 * ser invocada a partir de outra aplicação.
 */
public class EnvironmentContentProvider extends ContentProvider {
    /**
     * Creates the table with an autoincrement integer key plus four text columns named by the
     * public constants.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static String DATABASE_NAME = "environment_database";
        private static int DATABASE_VERSION = 4;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sqlExec = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( indice INTEGER PRIMARY KEY  AUTOINCREMENT" + "  NOT NULL , " + ENVIRONMENT + " TEXT, " + ENVIRONMENT_CONTEXT + " TEXT, " + ENVIRONMENT_REACT + " TEXT, " + ENVIRONMENT_CONTEXT_PJ + " TEXT );";
            db.execSQL(sqlExec);
        }

        /**
         * Any version change drops the table and recreates it, so the stored setting is lost and
         * row 1 is rebuilt with the default on the next update.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sqlExec = "DROP TABLE IF EXISTS " + TABLE_NAME;
            db.execSQL(sqlExec);
            onCreate(db);
        }
    }

    /**
     * Public constants let other applications address this provider and its column names.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://br.com.bb.android.environment.environmentprovider");

    protected static String TABLE_NAME = "environment_table";

    public static String ENVIRONMENT = "environment_context";

    public static String ENVIRONMENT_CONTEXT = "environment_contexto";

    public static String ENVIRONMENT_CONTEXT_PJ = "environment_contexto_pj";

    public static String ENVIRONMENT_REACT = "react_server";

    protected static String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE indice = 1";

    private SQLiteDatabase db;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Ignores the selection and removes every row, so a later update recreates row 1 with the
        // default.
        count = db.delete(TABLE_NAME, null, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values passed in are discarded; the row written is always indice 1 with ENVIRONMENT
        // taken from ServerEnvironment.PRODUCAO, and the other columns are left null.
        ContentValues valor = new ContentValues();
        valor.put("indice", 1);
        valor.put(ENVIRONMENT, ServerEnvironment.PRODUCAO.toString());
        db.insert(TABLE_NAME, null, valor);
        return uri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        // Reports failure to the framework when no writable database is available.
        return (db == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every argument is ignored; the cursor holds at most row 1 with all columns, in table
        // order.
        return db.rawQuery(SELECT_QUERY, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // Creates row 1 with the default first, because db.update alone would change nothing when
        // the table is empty.
        Cursor query = query(uri, null, null, null, null);
        if (!query.moveToFirst()) {
            insert(uri, null);
        }
        // Values without an ENVIRONMENT entry are not written at all, and the method returns 0;
        // otherwise the count is set to 1 whatever db.update reported.
        if (values.getAsString(ENVIRONMENT) != null) {
            count = db.update(TABLE_NAME, values, " indice = ?", new String[]{"1"});
            count = 1;
        }
        return count;
    }
}
