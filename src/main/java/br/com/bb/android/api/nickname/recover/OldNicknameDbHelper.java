package br.com.bb.android.api.nickname.recover;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the older app version ("BBParse"), where the device nickname was kept in
 * the "apelidoObrigatorio" table. On a device that never had it, the table is created empty so
 * the lookup finds nothing.
 */
@Deprecated
public class OldNicknameDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BBParse";

    /**
     * The last version of the older database.
     */
    private static final int DATABASE_VERSION = 12;

    public OldNicknameDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS apelidoObrigatorio (_id INTEGER PRIMARY KEY AUTOINCREMENT, apelido TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
