/*
 * Keeps the transacoes_nfc table in step with lists of TransacaoNFC objects: it appends, replaces,
 * reads back and empties rows. Every write builds ContentValues or SQL, wraps it in an
 * AcessoSincronizado operation and hands it to executaComoParseDAO. Reads run a raw query through
 * a ParseDAO manager and map each cursor row with getTransacaoByCursor. Errors are logged and
 * swallowed, so callers get no signal of failure.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.R;
import br.com.bb.android.dto.TransacaoNFC;
import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TransacaoNfcDAO extends BaseDAO {

    /**
     * Column positions in a SELECT * row, matching the table UtilDAO creates: _id sits at 0, so
     * tipo is 1 and hash_imagem is 7.
     */
    private static final int TIPO = 1;

    private static final int DESCRICAO = 2;

    private static final int ACAO = 3;

    private static final int PARAMETROS = 4;

    private static final int VERSAO = 5;

    private static final int URL_IMAGEM = 6;

    private static final int HASH_IMAGEM = 7;

    /**
     * Returns a fresh object on each call; the private constructor forces callers through here.
     */
    public static TransacaoNfcDAO getInstance() {
        return new TransacaoNfcDAO();
    }

    private TransacaoNfcDAO() {
    }

    /**
     * Inserts one row per element, each through its own executaComoParseDAO call. A null list
     * inserts nothing.
     */
    public void insereListaTransacaoNFC(List<TransacaoNFC> listaTransacao, Context ctx) {
        try {

            if (listaTransacao != null) {
				for (TransacaoNFC transacao : listaTransacao) {
					ContentValues valores = new ContentValues();

                    // Null fields are stored as empty strings, so a transaction with no descricao
                    // reads back as "" rather than null.
                    valores.put("tipo", (transacao.getTipo() != null ? transacao.getTipo() : ""));
                    valores.put("descricao", (transacao.getDescricao() != null ? transacao.getDescricao() : ""));
                    valores.put("acao", (transacao.getAcao() != null ? transacao.getAcao() : ""));
                    valores.put("parametros", (transacao.getParametros() != null ? transacao.getParametros() : ""));
                    valores.put("versao", (transacao.getVersao() != null ? transacao.getVersao() : ""));
                    valores.put("url_imagem", (transacao.getUrlImagem() != null ? transacao.getUrlImagem() : ""));
                    valores.put("hash_imagem", (transacao.getHashImagem() != null ? transacao.getHashImagem() : ""));


                    AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
                    AcessoSincronizado.InsertOrThrow inserir = acessoSincronizado.new InsertOrThrow();
                    inserir.entradaTable = "transacoes_nfc";
                    inserir.entradaNullColumnHack = null;
                    inserir.entradaValues = valores;


                    AcessoSincronizado.executaComoParseDAO(ctx, null, inserir, null, null, null);
                }
            }

        } catch (Exception e) {
            // An exception ends the loop; rows already handed on before it are not removed by this
            // method.
            getLogger().erro("", "", e);

        }
    }

    /**
     * Replaces the table contents. The Delete has no whereClause, so every row goes before the
     * list is inserted, and a null list leaves the table empty.
     */
    public void atualizaLista(List<TransacaoNFC> listaTransacao, Context ctx) {


        try {
            AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
            AcessoSincronizado.Delete apagar = acessoSincronizado.new Delete();
            apagar.table = "transacoes_nfc";
            AcessoSincronizado.executaComoParseDAO(ctx, null, null, null, apagar, null);

            if (listaTransacao != null) {
				for (TransacaoNFC transacao : listaTransacao) {
					ContentValues valores = new ContentValues();

                    valores.put("tipo", (transacao.getTipo() != null ? transacao.getTipo() : ""));
                    valores.put("descricao", (transacao.getDescricao() != null ? transacao.getDescricao() : ""));
                    valores.put("acao", (transacao.getAcao() != null ? transacao.getAcao() : ""));
                    valores.put("parametros", (transacao.getParametros() != null ? transacao.getParametros() : ""));
                    valores.put("versao", (transacao.getVersao() != null ? transacao.getVersao() : ""));
                    valores.put("url_imagem", (transacao.getUrlImagem() != null ? transacao.getUrlImagem() : ""));
                    valores.put("hash_imagem", (transacao.getHashImagem() != null ? transacao.getHashImagem() : ""));


                    AcessoSincronizado acessoSincronizado_Inserir = new AcessoSincronizado();
                    AcessoSincronizado.InsertOrThrow inserir = acessoSincronizado_Inserir.new InsertOrThrow();
                    inserir.entradaTable = "transacoes_nfc";
                    inserir.entradaNullColumnHack = null;
                    inserir.entradaValues = valores;


                    AcessoSincronizado.executaComoParseDAO(ctx, null, inserir, null, null, null);
                }
            }

        } catch (Exception e) {
            getLogger().erro("", "", e);

        }

    }

    /**
     * Returns an empty list when no cursor is ready. Only SQLiteException is caught, so other
     * exceptions reach the caller after the finally block closes the manager.
     */
    public List<TransacaoNFC> getListaTransacaoNFC(Context context) {


        ManagerDAO gerenciadorParse = ParseDAO.newInstance(context);
        List<TransacaoNFC> lista = new ArrayList<TransacaoNFC>();

        try {

            String sql = "SELECT * FROM transacoes_nfc";
            AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
            AcessoSincronizado.RawQuery query = acessoSincronizado.new RawQuery();
            query.entradaSql = sql;
            query.entradaSelectionArgs = null;
            AcessoSincronizado.executa(gerenciadorParse, query, null, null, null, null);

            if (gerenciadorParse.haCursorPronto()) {
                Cursor cursor = gerenciadorParse.startCursor();
                TransacaoNFC transacaoNFC = getTransacaoByCursor(cursor);
                lista.add(transacaoNFC);
                while (cursor.moveToNext()) {

                    TransacaoNFC transacaoNFC1 = getTransacaoByCursor(cursor);
                    lista.add(transacaoNFC1);

                }
            }
        } catch (SQLiteException e) {
            getLogger().erro("", "", e);

        } finally {

            gerenciadorParse.close();

        }

        return lista;


    }

    /**
     * Copies columns 1 to 7 of the current row into a new TransacaoNFC; _id at column 0 is not
     * read. The cursor must already sit on a row.
     */
    private TransacaoNFC getTransacaoByCursor(Cursor cursor) {

        TransacaoNFC transacaoNFC = new TransacaoNFC();

        transacaoNFC.setTipo(cursor.getString(TIPO));
        transacaoNFC.setDescricao(cursor.getString(DESCRICAO));
        transacaoNFC.setAcao(cursor.getString(ACAO));
        transacaoNFC.setParametros(cursor.getString(PARAMETROS));
        transacaoNFC.setVersao(cursor.getString(VERSAO));
        transacaoNFC.setUrlImagem(cursor.getString(URL_IMAGEM));
        transacaoNFC.setHashImagem(cursor.getString(HASH_IMAGEM));


        return transacaoNFC;
    }


    /**
     * Deletes every row with a plain DELETE and empty bind arguments. synchronized locks this
     * object, and getInstance hands out a new object per call, so it only serializes calls made on
     * one shared instance.
     */
    public synchronized void limpaTabela(Context context) {
        try {

            AcessoSincronizado acessoSincronizado = new AcessoSincronizado();
            AcessoSincronizado.ExecSQL apagar = acessoSincronizado.new ExecSQL();
            apagar.sql = "DELETE FROM transacoes_nfc";
            apagar.bindArgs = new String[]{};
            AcessoSincronizado.executaComoParseDAO(context, null, null, apagar, null, null);
        } catch (Exception e) {
            // Unlike the other methods here, failures are logged with the erro and erro_delete
            // resource strings.
            Logger.getInstancia().erro(context.getString(R.string.erro),
                    context.getString(R.string.erro_delete), e);
        }
    }


}
