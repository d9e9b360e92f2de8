/*
 * Stores, removes and looks up string values in the saque_movel table by their chave key. The
 * insert and delete each fill in one AcessoSincronizado operation, hand it to executaComoParseDAO,
 * and report success through the global session flag. The lookup runs a raw query on its own
 * ParseDAO manager and reads the first matching row.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.Global;
import br.com.bb.android.R;

public class SaqueMovelDAO extends BaseDAO {

    /**
     * Index of valor in a SELECT * row: saque_movel is created with chave at 0 and valor at 1.
     */
    private static final int COLUNA_VALOR = 1;

    public static SaqueMovelDAO getNewInstance() {
        return new SaqueMovelDAO();
    }

    /**
     * The key goes in chave and the value in valor. The boolean comes from the session's success
     * flag, read after the call, not from the insert itself.
     */
    public boolean insereTicket(final Context context, final String ticket, final String chaveHash) {

        AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
        AcessoSincronizado.InsertOrThrow insercao = acessoSincronizado.new InsertOrThrow();

        insercao.entradaTable = "saque_movel";

        ContentValues values = new ContentValues();
        values.put("chave", chaveHash);
        values.put("valor", ticket);

        insercao.entradaValues = values;

        AcessoSincronizado.executaComoParseDAO(context, null, insercao, null, null, null);

        return Global.getSessao().isOperacaoComSucesso();
    }

    /**
     * saque_movel has no primary key, so every row sharing this chave is removed.
     */
    public boolean deletaTicket(final Context context, final String chaveTicket) {

        AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
        AcessoSincronizado.Delete apagar = acessoSincronizado.new Delete();

        apagar.table = "saque_movel";
        apagar.whereClause = "chave = ?";
        apagar.whereArgs = new String[]{chaveTicket};

        AcessoSincronizado.executaComoParseDAO(context, null, null, null, apagar, null);

        return Global.getSessao().isOperacaoComSucesso();
    }

    /**
     * Returns an empty string when no row matches or the query fails. If several rows share the
     * key, the first row the cursor yields wins.
     */
    public String recuperaTicket(final Context context, final String chaveTicket) {
        String valor = "";

        ManagerDAO gerenciadorParse = ParseDAO.newInstance(context);

        try {

            AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
            AcessoSincronizado.RawQuery query = acessoSincronizado.new RawQuery();
            query.entradaSql = "SELECT * FROM  saque_movel  WHERE chave = ? ";
            query.entradaSelectionArgs = new String[]{chaveTicket};
            AcessoSincronizado
                    .executa(gerenciadorParse, query, null, null, null, null);
            if (gerenciadorParse.haCursorPronto()) {
                Cursor cursor = gerenciadorParse.startCursor();
                if (cursor.moveToFirst()) {
                    valor = cursor.getString(COLUNA_VALOR);
                }
            }
        } catch (Exception e) {
            getLogger().erro(context.getString(R.string.erro),
                    context.getString(R.string.erro_select_ticket), e);
        } finally {
            // Runs after success or failure, so the manager is always closed before returning.
            gerenciadorParse.close();
        }
        return valor;
    }
}
