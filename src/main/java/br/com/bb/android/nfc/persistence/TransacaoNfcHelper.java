/*
 * Opens the local SQLite database behind TransacaoNfcDAO and creates its single NFC transactions
 * table. The schema text is built from the DAO's column constants, and SQLiteOpenHelper runs it
 * only when the database file does not yet exist.
 */
package br.com.bb.android.nfc.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransacaoNfcHelper extends SQLiteOpenHelper {

    /**
     * Tag indicadora da classe.
     */
    private static final String TAG = TransacaoNfcHelper.class.getSimpleName();

    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";

    private static final String DATABASE_NAME = "transacoesnfcdb";

    /**
     * SQLiteOpenHelper calls onUpgrade only when this value is raised above the version stored on
     * the device.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Construtor.
     *
     * @param pContext Contexto da aplicação
     */
    public TransacaoNfcHelper(Context pContext) {

        super(pContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase pDatabase) {

        // Runs only when the database is first created, so a later change to the column constants
        // leaves an existing table unchanged.
        pDatabase.execSQL(getSQLTabelaTransacoesNfc());
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {

    }

    private static String getSQLTabelaTransacoesNfc() {

        StringBuffer sql = new StringBuffer();

        // Produces "CREATE TABLE IF NOT EXISTS TRANSACOES_NFC ( ID_TRANSACOES_NFC INTEGER PRIMARY
        // KEY NOT NULL , DESCRICAO INTEGER NOT NULL , ..." and ends with URL_ACAO. Every column is
        // NOT NULL, so each inserted row needs all five values.
        sql.append(CREATE_TABLE_IF_NOT_EXISTS).append(TransacaoNfcDAO.TABLE_NAME).append(" ( ");
        sql.append(TransacaoNfcDAO.COL_ID).append(" INTEGER PRIMARY KEY NOT NULL , ");
        sql.append(TransacaoNfcDAO.COL_DESCRICAO_TRANSACAO).append(" INTEGER NOT NULL , ");
        sql.append(TransacaoNfcDAO.COL_URL_IMAGEM).append(" TEXT NOT NULL , ");
        sql.append(TransacaoNfcDAO.COL_HASH_IMAGEM).append(" TEXT NOT NULL ,  ");
        sql.append(TransacaoNfcDAO.COL_ACTION_URL).append(" TEXT NOT NULL ");
        sql.append(" ); ");

        return sql.toString();
    }
}
