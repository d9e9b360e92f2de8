/*
 * Reads and writes rows of the telaVersionada table, keyed by the acao column, each holding a hash
 * and optionally a json text. The query methods each open their own ManagerDAO from ParseDAO, run
 * a RawQuery through AcessoSincronizado.executa, read the cursor and close the manager in a
 * finally block. The write methods instead hand an InsertOrThrow, ExecSQL or Delete, together with
 * the context, to AcessoSincronizado.executaComoParseDAO. salvarTela stores only acao and hash,
 * and only atualizarTela writes json, which is the column possuiTela checks. SQLiteException is
 * logged under the tag telaVersionada instead of being thrown.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class VersionadorDAO {

	/**
	 * Private constructor so the class, which only has static methods, is never instantiated.
	 */
	private VersionadorDAO(){}

	/**
	 * Counts rows whose acao equals getNomeTela() and returns true for a positive count; the hash
	 * is not compared, so a row with any hash counts. Returns false when no cursor is ready or the
	 * query fails.
	 */
	public static boolean existeTela(final Versionamento versionador, final Context context){
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			boolean result=false;
			try{

				final StringBuilder sql = new StringBuilder();
				sql.append("SELECT COUNT(*) FROM telaVersionada ");
				sql.append(" WHERE acao = ? ;");
				final String[] selectionArgs = {
						versionador.getNomeTela()
				};

				// RawQuery is an inner class, so an AcessoSincronizado instance is created just to
				// construct it; the SQL and bound arguments are set on its fields before executa
				// runs it against mm.
				final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
				rawQuery.entradaSql = sql.toString();
				rawQuery.entradaSelectionArgs = selectionArgs;

				// Only the RawQuery slot is filled; the remaining operation arguments stay null.
				AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);

				if(mm.haCursorPronto()){
					// COUNT(*) without GROUP BY always yields exactly one row, whose column 0 is
					// read from the row startCursor() returns.
					result = mm.startCursor().getInt(0) > 0 ? true : false;
				}

			}catch(final SQLiteException skl){
				getLogger().erro("telaVersionada", skl.getMessage());
			}
			return result;	
		}finally{
			// The finally closes the manager on every path, including after a caught exception,
			// once the result has already been fixed.
			mm.close();
		}

	}

	/**
	 * Deletes every row whose acao equals the given value; a missing acao simply deletes nothing.
	 * The delete runs through executaComoParseDAO with the context, so no ManagerDAO is opened or
	 * closed here.
	 */
	public static void deletaTelaVersionada(final String acao, final Context context){
		try{


			final AcessoSincronizado.Delete delete = new AcessoSincronizado().new Delete();
			delete.table = "telaVersionada";
			delete.whereClause = "acao = ?";
			delete.whereArgs = new String[]{acao};

			AcessoSincronizado.executaComoParseDAO(context, null, null, null, delete, null);

		}catch(SQLiteException skl){
			getLogger().erro("telaVersionada", skl.getMessage());
		}
	}

	/**
	 * Returns true when a row for this acao has a hash different from getHashTela(): stored "a1"
	 * and current "b2" give count 1 and true, while equal hashes or no row give false. By SQL
	 * rules a stored NULL hash makes the <> test unknown, so such a row is not counted.
	 */
	public static boolean existeTelaParaAtualizar(final Versionamento versionador, final Context context){
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			boolean result=false;
			try{
				final StringBuilder sql = new StringBuilder();
				sql.append("SELECT COUNT(*) FROM telaVersionada ");
				sql.append(" WHERE acao = ? ");
				sql.append(" AND hash<> ? ;");
				final String[] selectionArgs = {
						versionador.getNomeTela(),
						versionador.getHashTela()

				};

				final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
				rawQuery.entradaSql = sql.toString();
				rawQuery.entradaSelectionArgs = selectionArgs;

				AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);


				if(mm.haCursorPronto()){
					final int qtd = mm.startCursor().getInt(0);
					if(qtd > 0){
						result = true;
					}else{
						result = false;
					}

				}

			}catch(final SQLiteException skl){
				getLogger().erro("telaVersionada", skl.getMessage());
			}
			return result;

		}finally{
			mm.close();
		}	


	}

	/**
	 * Lists every stored row as a Versionamento carrying only the name from column 1 of SELECT *,
	 * so it relies on the table's column order; hash and json are not copied. Gives an empty list
	 * when no cursor is ready, and null when executa throws SQLiteException, because the list is
	 * created only after the query runs.
	 */
	public static List<Versionamento> consultaTelas(final Context context){
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			List<Versionamento> versionamentosArmazenados = null;
			try{
				final StringBuilder sql = new StringBuilder();		
				sql.append("SELECT * FROM telaVersionada ");

				final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
				rawQuery.entradaSql = sql.toString();
				rawQuery.entradaSelectionArgs = null;

				AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);	

				versionamentosArmazenados = new ArrayList<Versionamento>();
				if(mm.haCursorPronto()){
					final Cursor cursor = mm.getCursor();
					while (cursor.moveToNext()) {
						final Versionamento item = new Versionamento();
						item.setNomeTela(cursor.getString(1));
						versionamentosArmazenados.add(item);
					}
				}
			}catch(final SQLiteException skl){

				getLogger().erro("telaVersionada", skl.getMessage());
			}

			return versionamentosArmazenados;	
		}finally{
			mm.close();
		}	

	}

	/**
	 * Returns names of rows whose _id differs from idTelaARetirar. The single placeholder binds
	 * the whole string as one value, so NOT IN(?) compares against that one value and does not
	 * split it into several ids. Unlike consultaTelas it reads getCursor() without checking
	 * haCursorPronto, and it yields null if the query throws SQLiteException.
	 */
	public static List<Versionamento> consultaTelasAExcluir(final String idTelaARetirar, final Context context){
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			List<Versionamento> versionamentosArmazenados = null;
			try{
				final StringBuilder sql = new StringBuilder();		
				sql.append("SELECT * FROM telaVersionada ");
				sql.append(" WHERE "+BaseColumns._ID+" NOT IN(?) ");


				final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
				rawQuery.entradaSql = sql.toString();
				rawQuery.entradaSelectionArgs = new String[]{
						idTelaARetirar
				};

				AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);
				versionamentosArmazenados = new ArrayList<Versionamento>();
				final Cursor cursor = mm.getCursor();
				while (cursor.moveToNext()) {
					final Versionamento item = new Versionamento();
					item.setNomeTela(cursor.getString(1));
					versionamentosArmazenados.add(item);
				}
			}catch(final SQLiteException skl){

				getLogger().erro("telaVersionada", skl.getMessage());
			}

			return versionamentosArmazenados;	
		}finally{
			mm.close();
		}	

	}

	/**
	 * Inserts a new row with acao and hash only; json is left unset, so possuiTela stays false for
	 * this acao until atualizarTela writes it.
	 */
	public static void salvarTela(final Versionamento versionamento, final Context context){

		try{
			final ContentValues values = new ContentValues();
			values.put("acao",versionamento.getNomeTela());
			values.put("hash", versionamento.getHashTela());



			final AcessoSincronizado.InsertOrThrow insert = new AcessoSincronizado().new InsertOrThrow();
			insert.entradaTable = "telaVersionada";
			insert.entradaNullColumnHack = null;
			insert.entradaValues = values;

			AcessoSincronizado.executaComoParseDAO(context, null, insert, null, null, null);

		}catch(final SQLiteException skl){
			getLogger().erro("telaVersionada", skl.getMessage());
		}
	}

	/**
	 * Overwrites hash and json of every row with the screen's acao; the bind order hash, json,
	 * acao must match the three placeholders. When no row has that acao nothing changes and no row
	 * is added, so a new screen needs salvarTela first.
	 */
	public static void atualizarTela(final Versionamento vr, final String json, final Context context){
		try{

			final AcessoSincronizado.ExecSQL exec = new AcessoSincronizado().new ExecSQL();
			exec.sql = "UPDATE telaVersionada SET hash = ?, json = ? WHERE acao = ?;";
			exec.bindArgs = new String[]{
					vr.getHashTela(),
					json,
					vr.getNomeTela()

			};

			AcessoSincronizado.executaComoParseDAO(context, null, null, exec		, null, null);

		}catch(final SQLiteException skl){
			getLogger().erro("telaVersionada", skl.getMessage());
		}	

	}

	/**
	 * True only when a row for acao exists and its json is not NULL; a row stored by salvarTela
	 * alone gives false.
	 */
	public static boolean possuiTela(final String acao, final Context context){
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			boolean result=false;
			try{

				final StringBuilder sql = new StringBuilder();
				sql.append("SELECT COUNT(*) FROM telaVersionada ");
				sql.append(" WHERE acao = ? ");
				sql.append(" AND json IS NOT NULL ;");
				final String[] selectionArgs = {acao

				};


				final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
				rawQuery.entradaSql = sql.toString();
				rawQuery.entradaSelectionArgs = selectionArgs;

				AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);

				if(mm.haCursorPronto()){
					result = mm.startCursor().getInt(0) > 0 ? true : false;
				}

			}catch(final SQLiteException skl){
				getLogger().erro("telaVersionada", skl.getMessage());
			}
			return result;	
		}finally{
			mm.close();
		}

	}

	/**
	 * Returns json from the first matching row, as read from startCursor(), or the initial empty
	 * string when no cursor is ready or the query fails. Here a single try covers both the query
	 * and the close, with the catch and finally on the same block.
	 */
	public static String carregaJsonPorAcao(final String acao, final Context context){
		String json = "";
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{

			final StringBuilder sql = new StringBuilder();		
			sql.append("SELECT json FROM telaVersionada ");
			sql.append(" WHERE acao = ? ;");

			final String[] selectionArgs = {acao

			};

			final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
			rawQuery.entradaSql = sql.toString();
			rawQuery.entradaSelectionArgs = selectionArgs;
			AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);
			if(mm.haCursorPronto()){
				json = mm.startCursor().getString(0);
			}
		}catch(final SQLiteException skl){

			getLogger().erro("telaVersionada", skl.getMessage());
		}finally{
			mm.close();
		}
		return json;

	}
	private static Logger getLogger(){
		return Logger.getInstancia();
	}

}
