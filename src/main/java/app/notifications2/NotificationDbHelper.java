/*
 * Keeps the local notifications SQLite database at schema version 36. onCreate runs the
 * table-creation statement on a fresh database, and onUpgrade brings an older stored version
 * forward using statements supplied by NotificationsTable. Versions up to 4 are rebuilt from
 * scratch; later versions run a chain of cumulative steps chosen by comparing the old version with
 * fixed thresholds. Most step helpers run each statement on its own and log failures instead of
 * throwing.
 */
package app.notifications2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public class NotificationDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "e";

    public NotificationDbHelper(Context context) {
        // Passing 36 here makes the framework call onUpgrade with the stored version whenever the
        // database on the device is older.
        super(context, "bb_notifications_db", (SQLiteDatabase.CursorFactory) null, 36);
    }

    /**
     * The drop and create run in one transaction. If either throws, the error is logged,
     * setTransactionSuccessful is skipped, and endTransaction rolls both back, so no half-rebuilt
     * table is committed.
     */
    private void createNotificationTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(NotificationsTable.dropTableSql());
            db.execSQL(NotificationsTable.createTableSql());
            db.setTransactionSuccessful();
        } catch (Exception unused) {
            Logger.error(TAG, "Problems creating notification data table");
        } finally {
            db.endTransaction();
        }
    }

    private void applyV6Schema(SQLiteDatabase db) {
        // Unlike the loop helpers, this has no catch, so an exception here propagates out of
        // onUpgrade.
        db.execSQL(NotificationsTable.addTitleColumnSql());
    }

    /**
     * A statement that throws is logged with its SQL and skipped, so the rest of the list still
     * runs.
     */
    private void applyV30Statements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getColumnMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV32Statements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getCategoryMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV33Statements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getOperacaoMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV34Statements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getMciMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV36Statements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getTemplateMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV36ExtraStatements(SQLiteDatabase db) {
        for (String sql : NotificationsTable.getPjKeyMigrations(db)) {
            try {
                db.execSQL(sql);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + sql);
            }
        }
    }

    private void applyV5Schema(SQLiteDatabase db) {
        db.execSQL(NotificationsTable.addConfidentialColumnSql());
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NotificationsTable.createTableSql());
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Very old schemas are rebuilt from scratch; newer ones are migrated step by step
        if (oldVersion <= 4) {
            createNotificationTables(db);
            // Returning here skips every later step, so a database at version 4 or lower gets only
            // the rebuilt table.
            return;
        }
        // The checks are not else-if and fall through. For example, a version 5 database runs V5,
        // V6, V30, V32, V33 and V34, then the version-36 block.
        if (oldVersion <= 5) {
            applyV5Schema(db);
        }
        if (oldVersion <= 6) {
            applyV6Schema(db);
        }
        if (oldVersion < 30) {
            applyV30Statements(db);
        }
        if (oldVersion < 32) {
            applyV32Statements(db);
        }
        if (oldVersion < 33) {
            applyV33Statements(db);
        }
        if (oldVersion < 34) {
            applyV34Statements(db);
        }
        // Any database below 36 runs the v30 to v34 lists again before the template list. For
        // example, starting from 31, the V32 to V34 lists run twice in total.
        if (oldVersion < 36) {
            applyV30Statements(db);
            applyV32Statements(db);
            applyV33Statements(db);
            applyV34Statements(db);
            applyV36Statements(db);
        }
        // This has the same condition as the block above but sits after it, so the key statements
        // always follow the template statements.
        if (oldVersion < 36) {
            applyV36ExtraStatements(db);
        }
    }
}
