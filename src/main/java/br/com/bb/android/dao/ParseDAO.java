/*
 * Provides the ManagerDAO for the "BBParse" SQLite database, with one helper shared by every
 * instance and created with the first context passed in.
 */
package br.com.bb.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ParseDAO extends ManagerDAO {

    /**
     * Created lazily on the first newInstance call and kept for the life of the process.
     */
    private static DBHelper DB_HELPER;
    private static final int DATABASE_VERSION = 12;

    private ParseDAO() {
    }

    protected static ManagerDAO newInstance(final Context context) {
        if (DB_HELPER == null) {
            DB_HELPER = new DBHelper(context);
        }

        return new ParseDAO();
    }

    @Override
    public SQLiteOpenHelper getDBHelper() {
        return DB_HELPER;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(final Context context) {
            super(context, "BBParse", null, DATABASE_VERSION);
        }

        public void onCreate(final SQLiteDatabase db) {
            UtilDAO.criarTabelas(db);
            UtilDAO.carregarDados(db);
        }

        /**
         * SQLiteOpenHelper calls this when DATABASE_VERSION is raised; tables are created again
         * and the notificacao table is cleared and reloaded.
         */
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

            UtilDAO.criarTabelas(db);
            UtilDAO.limpaTabelaNotificacao(db);
            UtilDAO.carregaTabelaNotificacao(db);
        }
    }
}
