package app.notifications2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public class NotificationDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "e";

    public NotificationDbHelper(Context context) {
        super(context, "bb_notifications_db", (SQLiteDatabase.CursorFactory) null, 36);
    }

    private void createNotificationTables(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.beginTransaction();
            sQLiteDatabase.execSQL(NotificationsTable.dropTableSql());
            sQLiteDatabase.execSQL(NotificationsTable.createTableSql());
        } catch (Exception unused) {
            Logger.error(TAG, "Problems creating notification data table");
        } finally {
            sQLiteDatabase.setTransactionSuccessful();
            sQLiteDatabase.endTransaction();
        }
    }

    private void applyV6Schema(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(NotificationsTable.addTitleColumnSql());
    }

    private void applyV30Statements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getColumnMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV32Statements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getCategoryMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV33Statements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getOperacaoMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV34Statements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getMciMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV36Statements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getTemplateMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV36ExtraStatements(SQLiteDatabase sQLiteDatabase) {
        for (String str : NotificationsTable.getPjKeyMigrations(sQLiteDatabase)) {
            try {
                sQLiteDatabase.execSQL(str);
            } catch (Exception unused) {
                Logger.error(getClass().getName(), "Não foi possível executar  " + str);
            }
        }
    }

    private void applyV5Schema(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(NotificationsTable.addConfidentialColumnSql());
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(NotificationsTable.createTableSql());
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Very old schemas are rebuilt from scratch; newer ones are migrated step by step
        if (i <= 4) {
            createNotificationTables(sQLiteDatabase);
            return;
        }
        if (i <= 5) {
            applyV5Schema(sQLiteDatabase);
        }
        if (i <= 6) {
            applyV6Schema(sQLiteDatabase);
        }
        if (i < 30) {
            applyV30Statements(sQLiteDatabase);
        }
        if (i < 32) {
            applyV32Statements(sQLiteDatabase);
        }
        if (i < 33) {
            applyV33Statements(sQLiteDatabase);
        }
        if (i < 34) {
            applyV34Statements(sQLiteDatabase);
        }
        if (i < 36) {
            applyV30Statements(sQLiteDatabase);
            applyV32Statements(sQLiteDatabase);
            applyV33Statements(sQLiteDatabase);
            applyV34Statements(sQLiteDatabase);
            applyV36Statements(sQLiteDatabase);
        }
        if (i < 36) {
            applyV36ExtraStatements(sQLiteDatabase);
        }
    }
}
