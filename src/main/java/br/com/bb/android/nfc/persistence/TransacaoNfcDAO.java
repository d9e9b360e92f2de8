/*
 * Data access for a local table of NFC transactions, built on BaseDAO. Every instance shares one
 * static TransacaoNfcHelper, and the column name constants declared here are the ones
 * TransacaoNfcHelper uses to write the table schema.
 */
package br.com.bb.android.nfc.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

public class TransacaoNfcDAO extends BaseDAO {

    /**
     * Created by the first instance and then reused, so only the Context passed first is ever
     * used.
     */
    private static TransacaoNfcHelper sTransacaoNfcHelper;

    public final static Object TABLE_NAME = "TRANSACOES_NFC";

    public final static String COL_ID = "ID_TRANSACOES_NFC";

    public final static String COL_DESCRICAO_TRANSACAO = "DESCRICAO";

    public final static String COL_URL_IMAGEM = "URL_IMAGEM";

    public final static String COL_HASH_IMAGEM = "HASH_IMAGEM";

    public final static String COL_ACTION_URL = "URL_ACAO";

    public TransacaoNfcDAO(Context pContext) {
        if (sTransacaoNfcHelper == null) {
            sTransacaoNfcHelper = new TransacaoNfcHelper(pContext);
        }
    }

    /**
     * Gives the base class the single shared helper, whichever instance it is asked on.
     */
    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return sTransacaoNfcHelper;
    }

}
