/*
 * Reads a nickname from the apelido column of the apelidoObrigatorio table using BaseDAO's query
 * and transaction helpers. getDBHelper hands BaseDAO the OldNicknameDbHelper built in the
 * constructor.
 */
package br.com.bb.android.api.nickname.recover;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

@Deprecated
public class OldNickNameDAO extends BaseDAO {

    private String TABELA_APELIDO = "apelidoObrigatorio";
    private String APELIDO = "apelido";

    private OldNicknameDbHelper dbHelper;

    public OldNickNameDAO(Context context) {
        this.dbHelper = new OldNicknameDbHelper(context);
    }

    public String retrieveNickname(Context context) {
        String valor = "";
        try {
            beginTransaction();
            // Only the first row is read: extra rows are ignored, and an empty table leaves the
            // initial "".
            Cursor retrievedTicket = this.query(TABELA_APELIDO, new String[]{APELIDO}, null, null,null, null, null);
            if (retrievedTicket.moveToFirst()) {
                valor = retrievedTicket.getString(retrievedTicket.getColumnIndex(APELIDO));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            close();
        }
        return valor;
    }

    public void dropTable(Context context) {
        this.delete(TABELA_APELIDO, null, null);

    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return this.dbHelper;
    }

}
