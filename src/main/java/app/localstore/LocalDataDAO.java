package app.localstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

import java.util.ArrayList;

public class LocalDataDAO extends BaseDAO {

    private final SQLiteOpenHelper dbHelper;

    public LocalDataDAO(Context context) {
        dbHelper = new LocalDataHelper(context);
    }

    @SuppressWarnings("FinalPrivateMethod")
    private final RegisterRecord readRecord(Cursor cursor) {
        RegisterRecord record = new RegisterRecord();
        // Looks the index up by name on each call; the column must be in the projection or
        // getColumnIndex returns -1.
        record.setRegisterIdentifier(cursor.getString(cursor.getColumnIndex("register_identifier")));
        record.setRegisterGroup(cursor.getString(cursor.getColumnIndex("register_group")));
        record.setScreenParameter(cursor.getString(cursor.getColumnIndex("screen_parameter")));

        return record;
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }

    /**
     * Deletes one register from the local database given it's id
     *
     * @param idRegister key to the desired item that will be removed from db
     * @return int number of affected rows
     */
    public final int deleteByIdentifier(final String idRegister) {
        // Every public method here closes the DAO in finally, so each call opens and releases its
        // own connection.
        try {
            beginTransaction();
            final int result = delete("local_data",
                    "register_identifier = ? ",
                    new String[] {idRegister});
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
            close();
        }
    }

    /**
     * Deletes the registers of the given group from the local database
     *
     * @param group name of group to choose what values to delete from db
     * @return int number of affected rows
     */
    public final int deleteByGroup(final String group) {
        try {
            beginTransaction();
            final int result = delete("local_data",
                    "register_group = ? ",
                    new String[] {group});
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
            close();
        }
    }

    /**
     * Saves in database the values received as parameter
     * @param context Application context
     * @param record object with data that need to be stored in database
     * @param limit maximum number of entries in database logs (oldest are removed on 'collision')
     *              0 means no limit is imposed
     * @return long with the last inserted row number
     */
    public long insertRecord(final Context context,
                             final RegisterRecord record, int limit) {
        ContentValues newReg=new ContentValues();
        newReg.put("register_group", record.getRegisterGroup());
        newReg.put("screen_parameter", record.getScreenParameter());
        try{
            beginTransaction();
            // With a limit of N, rows are deleted until fewer than N remain, so the new row makes
            // exactly N. Example: 10 rows, limit 10, one deletion, then 10 after the insert.
            if(limit!=0){
                // This cursor is only counted and is never closed.
                final Cursor query = query("local_data",
                        new String[] {"register_identifier"},
                        null,
                        null,
                        null, null, null);
                int currentLimit = query.getCount();

                while(currentLimit >= limit){
                    // The oldest row is the one with the smallest autoincrement identifier; each
                    // pass removes one.
                    delete("local_data",
                            "register_identifier =  ( SELECT MIN( register_identifier ) FROM local_data )  ",
                            null);
                    currentLimit--;
                }
            }
            // register_identifier is not set, so SQLite assigns the next autoincrement value, and
            // REPLACE never collides on it.
            final long result = insertWithOnConflict("local_data", null, newReg, SQLiteDatabase.CONFLICT_REPLACE);
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
            close();
        }
    }

    /**
     * Returns a list with RegisterRecord objects that refer to user selected group
     *
     * @param context Application context
     * @param group desired group that is going to be read from local_data db table
     * @return A list of RegisterRecord objects of the given group
     */
    public final ArrayList<RegisterRecord> findByGroup(final Context context,
                                                 final String group) {
        final ArrayList<RegisterRecord> result = new ArrayList<RegisterRecord>();
        try {
            // The transaction wraps a read only; it keeps the begin/end pattern shared with the
            // writers.
            beginTransaction();
            Cursor cursor = query("local_data",
                    new String[]{"register_identifier","register_group","screen_parameter"},
                    "register_group = ? ",
                    new String[] {group},
                    null,null,null);
            // On an empty result, moveToFirst fails and isAfterLast is already true, so an empty
            // list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(readRecord(cursor));
                cursor.moveToNext();
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            close();
        }
        return result;
    }

}
