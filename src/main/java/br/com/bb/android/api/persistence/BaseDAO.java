/*
 * Base class for SQLite data-access objects. A subclass supplies the open helper, and every write,
 * query and transaction call goes through one writable database, opened lazily and held in a
 * shared field. Cursors returned by query and rawQuery are recorded so that close can shut them
 * all before closing the database. getCursor, hasReadyCursor and startCursor work on the most
 * recently recorded cursor. Public methods are synchronized on the instance, so one DAO object
 * serializes its database access across threads.
 */
package br.com.bb.android.api.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract public class BaseDAO {
	
    /**
     * Cursors opened through this object, oldest first; the last element is the one getCursor,
     * hasReadyCursor and startCursor use. Only close empties it.
     */
    private final List<Cursor> mCursors = new ArrayList<Cursor>(); 

    /**
     * Null until the first database call and null again after close; getDatabase reopens it on
     * demand, so a closed DAO can still be used.
     */
    protected SQLiteDatabase mDatabase;

    public synchronized void beginTransaction() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
    }

    /**
     * Closes each recorded cursor before the database itself, then nulls the field so the next
     * call reopens through the helper.
     */
    public synchronized void close(){
        if(!mCursors.isEmpty()){
            for(Cursor c :mCursors){
                if(!c.isClosed())
                    c.close();
            }
            mCursors.clear();
        }
		if (isOpened()) {
			mDatabase.close();
		}
		mDatabase = null;
    }

    private synchronized boolean isOpened(){
        return mDatabase != null && mDatabase.isOpen();
    }

    protected abstract SQLiteOpenHelper getDBHelper();

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
		return db.delete(table, whereClause, whereArgs);
	}

    public synchronized void endTransaction() {
        SQLiteDatabase db = getDatabase();
        db.endTransaction();
    }

    public synchronized void execSQL(String sql, Object[] bindArgs) {
        SQLiteDatabase db = getDatabase();
        db.execSQL(sql, bindArgs);
    }

    /**
     * A cursor added here is closed by close and becomes the latest cursor seen by getCursor.
     */
    public synchronized void gerenciaCursor(Cursor cursor){
        mCursors.add(cursor);
    }

	protected boolean getBoolean(Cursor cursor, String columnName) {
		return SQLLiteUtil.getBoolean(cursor, columnName);
	}

    public synchronized Cursor getCursor(){
        if(mCursors.isEmpty())
            return null;
        return mCursors.get(mCursors.size()-1);
    }

    /**
     * Opens the database on first use through the subclass helper's getWritableDatabase and caches
     * it; every public database call obtains it here.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            SQLiteOpenHelper helper = getDBHelper();
            mDatabase = helper.getWritableDatabase();
        }

        return mDatabase;
    }

	protected Date getDate(Cursor cursor, String columnName) {
		return SQLLiteUtil.getDate(cursor, columnName);
	}

	protected int getInt(Cursor cursor, String columnName) {
		return SQLLiteUtil.getInt(cursor, columnName);
	}

	protected long getLong(Cursor cursor, String columnName) {
		return SQLLiteUtil.getLong(cursor, columnName);
	}

	protected String getString(Cursor cursor, String columnName) {
		return SQLLiteUtil.getString(cursor, columnName);
	}

    public synchronized boolean hasReadyCursor(){
        if(mCursors.isEmpty())
            return false;
        Cursor cursor = mCursors.get(mCursors.size()-1);
        // Ready means the database is still open and the latest cursor has rows and has not been
        // moved yet; an empty result or an already advanced cursor gives false.
        return isOpened() && (cursor != null) && cursor.isBeforeFirst() && (cursor.getCount() > 0);
    }

    public synchronized boolean inTransaction() {
        SQLiteDatabase db = getDatabase();
        return db.inTransaction();
    }

    public synchronized long insert(String table,
            String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        return db.insert(table, nullColumnHack, values);
    }

    public synchronized long insertOrThrow(String table,
            String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public synchronized long insertWithOnConflict(String table,
			String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        SQLiteDatabase db = getDatabase();
        return db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public synchronized Cursor query(String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        gerenciaCursor(cursor);
        return cursor;
    }

    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        gerenciaCursor(cursor);
        return cursor;
    }

    public synchronized void setTransactionSuccessful() {
        SQLiteDatabase db = getDatabase();
        db.setTransactionSuccessful();
    }

    /**
     * Moves the latest cursor onto its first row only while hasReadyCursor holds, so a second call
     * on the same cursor returns null.
     */
    public synchronized Cursor startCursor () {
        Cursor cursor = null;
        if(hasReadyCursor()){
            cursor = mCursors.get(mCursors.size()-1);
            cursor.moveToNext();
        }
        return cursor;
    }

    public synchronized int update(String table,
            ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        return db.update(table, values, whereClause, whereArgs);
    }    
    
}
