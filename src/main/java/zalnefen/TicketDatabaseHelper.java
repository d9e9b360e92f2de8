/*
 * Opens the database "GatSenha" at version 1 and, on first creation, builds gat_ticket. The table
 * has an integer primary key _id, seven TEXT columns named from TicketDao.COLUMNS, and
 * date_created. TicketDao creates one of these helpers and hands it to BaseDAO through
 * getDBHelper.
 */
package zalnefen;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public class TicketDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "d";
    private static final String DATABASE_NAME = "GatSenha";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing
     * table would keep its current schema.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context;

    public TicketDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * IF NOT EXISTS makes a repeated create harmless; an SQL failure is logged and rethrown, so
     * the create runs again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            StringBuilder builder = new StringBuilder();
            builder.append("CREATE  TABLE IF NOT EXISTS gat_ticket ");
            builder.append(" (_id INTEGER PRIMARY KEY, ");
            builder.append(TicketDao.COLUMNS.ticketColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.accountColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.branchColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.ticketHourColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.protocolColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.branchPrefixColumn).append(" TEXT,");
            builder.append(TicketDao.COLUMNS.branchUnderlingColumn).append(" TEXT,");
            // SQLite gives the declared type LONG numeric affinity, so the stored milliseconds
            // stay integers and compare numerically.
            builder.append(TicketDao.COLUMNS.dateCreatedColumn).append(" LONG);");

            db.execSQL(builder.toString());

        } catch (SQLException e) {
            Logger.error(TAG, "Error while creating database. " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
