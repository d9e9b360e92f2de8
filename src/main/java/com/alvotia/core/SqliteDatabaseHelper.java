package com.alvotia.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import java.io.File;

public class SqliteDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private StateListener listener;
    private final int version;
    private static final int MAX_RETRIES = 5;

    /**
     * Requires open() first; database is null before that.
     */
    public long getDatabaseSize() {
        return new File(database.getPath()).length();
    }

    private static final String TAG = Logger.tagFor(SqliteDatabaseHelper.class);

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    public long countRows(String tableName) {
        // Unlike the other wrappers, this does not check for a closed or missing database.
        return DatabaseUtils.queryNumEntries(database, tableName);
    }

    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs){
        // Data methods return -1 or null instead of throwing when open() has not run.
        return database != null ? database.update(tableName, contentValues, whereClause, whereArgs) : -1;
    }

    public Cursor queryAll(String tableName) {
       return query(tableName, null, null, null, null, null, null, null);
    }

    public Cursor rawQueryNoArgs(String sql) {
        return rawQuery(sql, null);
    }

    public void execSql(String sql) {
        if (database != null) {
            database.execSQL(sql);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public int delete(String table, String whereClause, String[] whereArgs ){
        return database != null ? database.delete(table, whereClause, whereArgs) : -1;
    }

    public void endTransaction() {
        if (database != null) {
            database.endTransaction();
        }
    }

    public long insert(String tableName, ContentValues contentValues){
        return database != null ? database.insert(tableName, null, contentValues) : -1;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database != null ? database.rawQuery(sql, args) : null;
    }

    public Cursor queryNoLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
       return database != null ? database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit) : null;
    }

    public void beginTransaction(){
        if (database != null) {
            database.beginTransaction();
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    public void deleteAll(String tableName) {
        delete(tableName, null, null);
    }

    public SqliteDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.version = version;
    }

    /**
     * Tries up to 6 times, 100 ms apart, then rethrows the last SQLiteException; blocks the
     * calling thread while waiting.
     */
    public SqliteDatabaseHelper open(){
        int retries = 0;
        while(retries <= MAX_RETRIES) {
            try {
                database = getWritableDatabase();
                break;
            } catch (SQLiteException exception){
                if (retries == MAX_RETRIES) throw exception;
                SystemClock.sleep(100);
                retries++;
            }
        }
        return this;
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void setTransactionSuccessful() {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The database is stored here too because these callbacks run inside getWritableDatabase
        // before open() assigns it.
        this.database = sqLiteDatabase;

        if (listener != null)
            listener.onConnected(this);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        this.database = sqLiteDatabase;

        // Downgrades are reported through onResult with the old and new versions.
        if (listener != null)
            listener.onResult(this, i, i1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        this.database = sqLiteDatabase;

        // Upgrades are reported through onError with the old and new versions.
        if (listener != null)
            listener.onError(this, i, i1);
    }
}
