package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.R;
import br.com.bb.android.contrato.Menu;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.utils.Logger;

import java.util.List;

/**
 * Classe DAO para interagir com o banco de dados para consultas, insers e delte do Icone.
 * Contendo método que retorna a instancia, salvar, deletar, limpar a tabela
 * e verificar a existencia de imagens.
 * @see BaseDAO
 */
public class GerenciadorImagemDAO extends BaseDAO {

  /**
   * Retorna uma nova instancia.
   * @return instancia.
   */
  public static GerenciadorImagemDAO getInstance() {
    // A new instance is returned on every call; this DAO keeps no state of its own, so callers can
    // share or discard it freely.
    return new GerenciadorImagemDAO();
  }

  /**
   * Método para salvar o icone.
   * @param dto objeto que contem a imagem.
   */
  public void salvarImagem(ImagemDTO dto) {
    // Any failure, including a null origem, nome or hash hitting trim(), is logged and swallowed,
    // so callers cannot tell whether the row was stored.
    try {
      final ContentValues valores = new ContentValues();
      valores.put("nome",dto.getOrigem().trim());
      valores.put("apelido",dto.getNome().trim());
      valores.put("hash", dto.getHash().trim());
      valores.put("dataVencimento", dto.getDataVencimento());

      // The insert goes through AcessoSincronizado instead of a ManagerDAO held here, so the
      // database access is not opened or closed by this method.
      final AcessoSincronizado.InsertOrThrow insertOrThrow = new AcessoSincronizado().new InsertOrThrow();
      insertOrThrow.entradaTable = "gerenteImagem";
      // With a null nullColumnHack an empty ContentValues makes the insert fail, but valores here
      // always carries four columns.
      insertOrThrow.entradaNullColumnHack = null;
      insertOrThrow.entradaValues = valores;
      AcessoSincronizado.executaComoParseDAO(dto.getContext(),
              null, /* nao faz query */
              insertOrThrow,
              null, /* nao faz execSQL */
              null, /* nao faz delete */
              null /* nao emite erro */);

    } catch (Exception erro) {
      // The error strings come from dto's context, so a null context turns the logging itself into
      // a second exception.
      getLogger().erro(
          dto.getContext().getString(R.string.erro),
          dto.getContext().getString(R.string.erro_insert_imagem),
          erro);
    }
  }

  /**
   * Lista de icones do cadastro de menu.
   * @param listaImagensDTO lista de icones.
   * @param context contexto.
   */
  public void salvarListaImagem(List<ImagemDTO> listaImagensDTO,Context context) {
    // One try wraps the whole loop: the first failing item stops the rest, and the items already
    // inserted stay in the table.
    try {
      for (ImagemDTO dto : listaImagensDTO) {
        final ContentValues valores = new ContentValues();
        valores.put("nome",dto.getOrigem().trim());
        valores.put("apelido",dto.getNome().trim());
        valores.put("hash", dto.getHash().trim());
        valores.put("dataVencimento", dto.getDataVencimento());

        final AcessoSincronizado.InsertOrThrow insertOrThrow = new AcessoSincronizado().new InsertOrThrow();
        insertOrThrow.entradaTable = "gerenteImagem";
        insertOrThrow.entradaNullColumnHack = null;
        insertOrThrow.entradaValues = valores;
        AcessoSincronizado.executaComoParseDAO(context,
                            null, /* nao faz query */
                            insertOrThrow,
                            null, /* nao faz execSQL */
                            null, /* nao faz delete */
                            null /* nao emite erro */);
        // This logs every item's hash as an error even when the insert succeeded.
        getLogger().erro(context.getString(R.string.erro),dto.getHash());
      }
    } catch (Exception erro) {
      getLogger().erro(
          context.getString(R.string.erro),
          context.getString(R.string.erro_insert_imagem),
          erro);
    }
  }

  /**
   * Salva os icones cadastrados embutidos do sistema.
   * @param dto objeto que contem o icone.
   */
  public void salvarImagemEmbarcacao(ImagemDTO dto) {
    // Unlike salvarImagem, no apelido is written, so embedded icons cannot be found by
    // existeImagem or obterCaminhoImagemPorNome.
    try {
      final ContentValues valores = new ContentValues();
      valores.put("nome", dto.getOrigem().trim());
      valores.put("hash", dto.getHash().trim());
      valores.put("dataVencimento",dto.getDataVencimento());

      final AcessoSincronizado.InsertOrThrow insertOrThrow = new AcessoSincronizado().new InsertOrThrow();
      insertOrThrow.entradaTable = "gerenteImagem";
      insertOrThrow.entradaNullColumnHack = null;
      insertOrThrow.entradaValues = valores;
      AcessoSincronizado.executaComoParseDAO(dto.getContext(),
                          null, /* nao faz query */
                          insertOrThrow,
                          null, /* nao faz execSQL */
                          null, /* nao faz delete */
                          null /* nao emite erro */);

    } catch (Exception erro) {
      getLogger().erro(
              dto.getContext().getString(R.string.erro),
              dto.getContext().getString(R.string.erro_insert_imagem),
              erro);
    }
  }

  /**
   * Metodo para veriricar se a existe os icones da embarcacao.
   * @param context contexto.
   * @return true ou false.
   */
  public synchronized boolean existeImagensEmbarcadas(Context context) {
    // A fresh ManagerDAO is used per call and closed in finally, so its cursor never outlives this
    // method.
    final ManagerDAO managerDAO = ParseDAO.newInstance(context);
    boolean temConta = false;
    try {
      final StringBuilder queryBuilder = new StringBuilder();
      queryBuilder.append("SELECT COUNT(*) FROM ");
      queryBuilder.append("gerenteImagem");
      queryBuilder.append(" ");

      final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
      rawQuery.entradaSql = queryBuilder.toString();
      rawQuery.entradaSelectionArgs = null;
     // executa runs the query on this managerDAO so the cursor it produces is the one read by
     // haCursorPronto below.
     AcessoSincronizado.executa(managerDAO, /* query deve ser aplicada aqui */
              rawQuery,
              null, /* nao insere registro */
             null, /* nao faz execSQL */
             null, /* nao faz delete */
             null /* nao emite erro */);

      // COUNT(*) always returns one row; if no cursor is ready, temConta stays false instead of
      // throwing.
      if (managerDAO.haCursorPronto()) {
        final Cursor cursor = managerDAO.startCursor();
        // startCursor has already moved to the first row, so column 0 holds the count.
        if (cursor.getInt(0) > 0) {
          temConta = true;
        } else {
          temConta = false;
        }
      }

    } catch (final SQLiteException erro) {
      getLogger().erro(
          context.getString(R.string.select_imagem),
          context.getString(R.string.erro_consulta_imagem),
          erro);
    } catch (final IllegalStateException erro) {
      getLogger().erro(
          context.getString(R.string.select_imagem),
          context.getString(R.string.erro_consulta_imagem),
          erro);
    } finally {
      managerDAO.close();
    }

    return temConta;

  }

  /**
   * Método para verificar se existe imagem a comparacao é realizada pelo nome
   * e pelo hash.
   * @param icone imagem a ser verificada.
   * @return {@code true} caso exista a {@code false} caso contrario.
   */
  public synchronized boolean existeArquivo(ImagemDTO icone) {
    final ManagerDAO managerDAO = ParseDAO.newInstance(icone.getContext());
    boolean existe = false;
    try {
      final StringBuilder queryBuilder = new StringBuilder();
      queryBuilder.append("SELECT COUNT(*) FROM ");
      queryBuilder.append("gerenteImagem");
      queryBuilder.append(" WHERE ");
      queryBuilder.append("nome");
      queryBuilder.append(" =? AND ");
      queryBuilder.append("hash");
      queryBuilder.append("=?");
      // Both values are trimmed the same way salvarImagem trims them before storing, so a stored
      // row matches its own DTO.
      String[] values = {icone.getOrigem().trim(), icone.getHash().trim()};

      final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
      rawQuery.entradaSql = queryBuilder.toString();
      rawQuery.entradaSelectionArgs = values;
      // The name and hash are bound through selection arguments rather than concatenated into the
      // SQL.
      AcessoSincronizado.executa(managerDAO, /* query deve ser aplicada aqui */
              rawQuery,
              null, /* nao insere registro */
              null, /* nao faz execSQL */
              null, /* nao faz delete */
              null /* nao emite erro */);

      if (managerDAO.haCursorPronto()) {
        final Cursor cursor = managerDAO.startCursor();
        if (cursor.getInt(0) > 0) {
          existe = true;
        } else {
          existe = false;
        }
      }

    } catch (final SQLiteException erro) {
      getLogger().erro(
              icone.getContext().getString(R.string.select_imagem),
              icone.getContext().getString(R.string.erro_consulta_imagem),
          erro);
    } catch (final IllegalStateException erro) {
      // IllegalStateException is caught here too, for the case where the cursor cannot be read;
      // the method then answers false.
      getLogger().erro(
              icone.getContext().getString(R.string.select_imagem),
              icone.getContext().getString(R.string.erro_consulta_imagem),
          erro);
    } finally {
      managerDAO.close();
    }

    return existe;
  }

  /**
   * Verifica se existe o icone.
   * @param icone icone.
   * @param context contexto.
   * @return true ou false.
   */
  public boolean existeIcone(Menu icone,Context context) {
    final ManagerDAO managerDAO = ParseDAO.newInstance(context);
    boolean existe = false;
    try {
      final StringBuilder queryBuilder = new StringBuilder();
      queryBuilder.append("SELECT COUNT(*) FROM ");
      queryBuilder.append("gerenteImagem");
      queryBuilder.append(" WHERE ");
      queryBuilder.append("nome");
      queryBuilder.append(" =? AND ");
      queryBuilder.append("hash");
      queryBuilder.append("=?");
      // A null icon or hash is passed to rawQuery as a selection argument as it is.
      String[] values = {icone.getIcon(), icone.getHash()};

      final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
      rawQuery.entradaSql = queryBuilder.toString();
      rawQuery.entradaSelectionArgs = values;
      AcessoSincronizado.executa(managerDAO, /* query deve ser aplicada aqui */
              rawQuery,
              null, /* nao insere registro */
              null, /* nao faz execSQL */
              null, /* nao faz delete */
              null /* nao emite erro */);

      if (managerDAO.haCursorPronto()) {
        final Cursor cursor = managerDAO.startCursor();
        if (cursor.getInt(0) > 0) {
          existe = true;
        } else {
          existe = false;
        }
      }

    } catch (final SQLiteException erro) {
      getLogger().erro(
              context.getString(R.string.select_imagem),
              context.getString(R.string.erro_consulta_imagem),
              erro);
    } finally {
      managerDAO.close();
    }

    return existe;
  }

  /**
   * Deleta icone através do nome.
   * @param dto objeto que contem a imagem.
   */
  public void deletarImagemPorNome(ImagemDTO dto) {

    try {
      final StringBuilder keysWhereClauseBuilder = new StringBuilder();
      keysWhereClauseBuilder.append("nome");
      keysWhereClauseBuilder.append("=?");

      // Every row with this origem is deleted, whatever its hash or apelido.
      String[] keysValues = {dto.getOrigem().trim()};

      final AcessoSincronizado.Delete delete = new AcessoSincronizado().new Delete();
      delete.table = "gerenteImagem";
      delete.whereClause = keysWhereClauseBuilder.toString();
      delete.whereArgs = keysValues;
      AcessoSincronizado.executaComoParseDAO(dto.getContext(),
                          null, /* nao faz query */
                          null, /* nao insere registro */
                          null, /* nao faz execSQL */
                          delete,
                          null /* nao emite erro */
                        );
    } catch (final SQLiteException erro) {
      // Only SQLiteException is caught; other runtime failures, such as a null origem, reach the
      // caller.
      getLogger().erro(
              dto.getContext().getString(R.string.erro),
              dto.getContext().getString(R.string.erro_delete_imagem),
              erro);
    }
  }

  /**
   * Método para verificar se existe imagem com  o nome.
   * @param nome nome da imagem.
   * @return {@code true} caso exista a {@code false} caso contrario.
   */
  public boolean existeImagem(Context contexto,String... nome) {
    final ManagerDAO managerDAO = ParseDAO.newInstance(contexto);
    boolean existe = false;

    try {
      // Names are checked in order: the first one found returns true, otherwise the next name is
      // queried.
      for (int i = 0; i < nome.length; i++) {

        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT COUNT(*) FROM ");
        queryBuilder.append("gerenteImagem");
        queryBuilder.append(" WHERE ");
        queryBuilder.append("apelido");
        queryBuilder.append("=?");

        final String[] keysValues = {nome[i]};
        final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
        rawQuery.entradaSql = queryBuilder.toString();
        rawQuery.entradaSelectionArgs = keysValues;
        AcessoSincronizado.executa(managerDAO, /* query deve ser aplicada aqui */
                rawQuery,
                null, /* nao insere registro */
                null, /* nao faz execSQL */
                null, /* nao faz delete */
                null /* nao emite erro */);

        if (managerDAO.haCursorPronto()) {
          final Cursor cursor = managerDAO.startCursor();
          if (cursor.getInt(0) > 0) {
            existe = true;
            // The finally block still closes managerDAO before this return completes.
            return existe;
          }
          else
          {
            continue;
          }
        }
      }
    } catch (final SQLiteException erro) {
      getLogger().erro(
              contexto.getString(R.string.select_imagem),
              contexto.getString(R.string.erro_consulta_imagem),
              erro);
    }
    finally {
      managerDAO.close();
    }

    // An empty varargs list skips the loop and returns false.
    return existe;
  }

  /**
   * Método para obter o caminho da imagem a patir da chave nome.
   * @param chave nome.
   * @return origem do icone.
   * @throws RenderException ele lança  renderException*/
  public String obterCaminhoImagemPorNome(String chave, Context context) throws
          RenderException {
    final ManagerDAO managerDAO = ParseDAO.newInstance(context);
    // If no row matches, the empty string is returned rather than null or an exception.
    String origem = "";
    try {
      final StringBuilder queryBuilder = new StringBuilder();
      queryBuilder.append("SELECT ");
      queryBuilder.append("nome");
      queryBuilder.append(" FROM ");
      queryBuilder.append("gerenteImagem");
      queryBuilder.append(" WHERE ");
      queryBuilder.append("apelido");
      queryBuilder.append("=?;");

      final String[] keysValues = {chave};

      final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
      rawQuery.entradaSql = queryBuilder.toString();
      rawQuery.entradaSelectionArgs = keysValues;
      AcessoSincronizado.executa(managerDAO, /* query deve ser aplicada aqui */
              rawQuery,
              null, /* nao insere registro */
              null, /* nao faz execSQL */
              null, /* nao faz delete */
              null /* nao emite erro */);

      if (managerDAO.haCursorPronto()) {
        final Cursor cursor = managerDAO.startCursor();
        // When several rows share the apelido, only the first returned row's nome is used.
        origem = cursor.getString(0);
      }
    } catch (final Exception erro) {
      getLogger().erro(
              context.getString(R.string.select_imagem),
              context.getString(R.string.erro_consulta_imagem),
          erro);

      // Unlike the other lookups, any failure is both logged and rethrown as RenderException so
      // rendering can react to it.
      throw new RenderException(
              context.getString(R.string.select_imagem),
              context.getString(R.string.erro_consulta_imagem));
    } finally {
      managerDAO.close();
    }
    return origem;
  }

  /**
   * Limpa a tabela do BD
   * @param context contexto.
   */
  public synchronized void limpaTabela(Context context) {
    try
    {
      final AcessoSincronizado.ExecSQL execSQL = new AcessoSincronizado().new ExecSQL();
      execSQL.sql = "DELETE FROM " + "gerenteImagem";
      // An empty argument array is passed because the statement has no placeholders.
      execSQL.bindArgs = new String[0];
      AcessoSincronizado.executaComoParseDAO(
              context,
              null, /* nao faz query */
              null, /* nao insere registro */
              execSQL,
              null, /* nao faz delete */
              null /* nao emite erro */);

    }
    catch (Exception e) {
      Logger.getInstancia().erro(
              context.getString(R.string.erro),
               context.getString(R.string.erro_delete),
              e);
    }
 }

}
