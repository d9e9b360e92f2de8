package br.com.bb.android.api.serverlogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Classe responsável pela criação ou upgrade da base de dados do banco de dados.
 */
public class ServerLoggerDBHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "ACTIVE_INSTANCE_DB";
    /**
     * Raising this version runs onUpgrade, which drops the table and every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";

    /**
     * Construtor da classe.
     *
     * @param context
     *            Contexto da aplicação.
     */
    public ServerLoggerDBHelper(final Context context) {

        super(context,
                DATABASE_NAME,
                null,
                DATABASE_VERSION);
    }

    /**
     * Realiza a remoção do banco de dados.
     *
     * @param app Contexto da aplicação.
     */
    public static boolean deleteDatabase(final Context app) {
        return app.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Especifica a criação da tabela ACTIVE_INSTANCE no banco de dados.
     *
     * @return Script sql.
     */
    private static String getSQLTableActiveInstance() {
        final StringBuilder sql = new StringBuilder();
        // ID uses AUTOINCREMENT, so IDs are never reused after deletes. clearOldErrorMessages and
        // getLatestActiveInstance depend on IDs increasing in insert order.
        sql.append(CREATE_TABLE_IF_NOT_EXISTS).append(ServerLoggerDAO.TABLE_NAME).append("(")
                .append(ServerLoggerDAO.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(ServerLoggerDAO.DATA).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.HORA).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.VERSAO_APP).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.VERSAO_SERVER).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.SERVER_ID).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.LOCALE).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.SERVER).append(" TEXT NULL, ")
                .append(ServerLoggerDAO.CONTEXT).append(" TEXT NULL")
                .append(");");
        return sql.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Called only when the database file is first created; IF NOT EXISTS also lets onUpgrade
        // call it again safely after the drop.
        db.execSQL(getSQLTableActiveInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {

        // No migration is done: whatever the old and new versions are, existing data is discarded
        // and the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + ServerLoggerDAO.TABLE_NAME);
        onCreate(db);
    }
}
