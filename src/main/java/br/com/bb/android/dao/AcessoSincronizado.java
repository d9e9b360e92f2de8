package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import br.com.bb.android.Global;

public class AcessoSincronizado {
	
	private  static final String TAG = AcessoSincronizado.class.getSimpleName();
	
	/**
	 * Opens its own ManagerDAO, runs one command and always closes it, even on failure. Success or
	 * failure is reported only through the session flag, never thrown.
	 */
	public synchronized static void executaComoParseDAO(Context entradaContext,
			  AcessoSincronizado.RawQuery entradaRawQuery,
			  AcessoSincronizado.InsertOrThrow entradaInsertOrThrow,
			  AcessoSincronizado.ExecSQL entradaExecSQL,
			  AcessoSincronizado.Delete entradaDelete, 
			  AcessoSincronizado.Update entradaUpdate) {
			  
			  ManagerDAO managerDAO = ParseDAO.newInstance(entradaContext);
			  try {
			   // Set true first; executa swallows its own exceptions but sets this flag false
			   // when the command itself fails.
			   Global.getSessao().setOperacaoComSucesso(true);
			   executa(managerDAO, entradaRawQuery, entradaInsertOrThrow,
			     entradaExecSQL, entradaDelete, entradaUpdate);
			  } catch (Exception erro) {
			   Log.e(TAG, erro.getMessage());
			   Global.getSessao().setOperacaoComSucesso(false);
			  } finally {
			   /* Fechando o cursor */
			   managerDAO.close();
			  }
	}
	
	
	/**
	 * Runs at most one command: the first non-null argument wins, in the order rawQuery,
	 * insertOrThrow, execSQL, delete, update; the rest are ignored. All null does nothing. Errors
	 * are logged and mark the session operation as failed.
	 */
	public synchronized static void executa(ManagerDAO managerDAO, 
			AcessoSincronizado.RawQuery entradaRawQuery,
			AcessoSincronizado.InsertOrThrow entradaInsertOrThrow,
			AcessoSincronizado.ExecSQL entradaExecSQL, 
			AcessoSincronizado.Delete entradaDelete, 
			AcessoSincronizado.Update entradaUpdate) {

		// Being static synchronized, this shares the class lock with executaComoParseDAO, so
		// commands issued through this class run one at a time.
		try {
			/* Comando "rawQuery" */
			if (entradaRawQuery != null) {
				// The cursor is handed to the manager, so the caller must read it through
				// managerDAO and must not close the manager before reading.
				managerDAO.gerenciaCursor(
						managerDAO.rawQuery(entradaRawQuery.entradaSql, entradaRawQuery.entradaSelectionArgs));	
			} else if (entradaInsertOrThrow != null) {
				/* Comando "insertOrThrow" */
				
				managerDAO.insertOrThrow(entradaInsertOrThrow.entradaTable,
											entradaInsertOrThrow.entradaNullColumnHack,
											entradaInsertOrThrow.entradaValues);
			} else if (entradaExecSQL != null) {
				/* Comando "execSQL" */
				managerDAO.execSQL(entradaExecSQL.sql, entradaExecSQL.bindArgs);
			}else if (entradaDelete != null) {
				/* Comando "delete" */
				managerDAO.delete(entradaDelete.table, entradaDelete.whereClause, entradaDelete.whereArgs);
			}else if (entradaUpdate != null) {
				/* Comando "update" */
				managerDAO.update(entradaUpdate.table, entradaUpdate.values, entradaUpdate.whereClause, entradaUpdate.whereArgs);
			}
		} catch (Exception erroGeral) {
			Global.getSessao().setOperacaoComSucesso(false);
			// getMessage may be null, and Log.e rejects a null message on Android.
			Log.e(TAG, erroGeral.getMessage());
		}
	}
	
	/**
	 * Inner (non-static) classes, so callers must create them from an AcessoSincronizado instance,
	 * as in outer.new RawQuery().
	 */
	public class RawQuery {
		public String entradaSql;
		public String[] entradaSelectionArgs;
	}
	
	public class InsertOrThrow{
		public String entradaTable;
		public String entradaNullColumnHack;
		public ContentValues entradaValues;
	}
	
	public class ExecSQL{
		public String sql;
		public Object[] bindArgs;
	}
	
	public class Delete{
		public  String table;
		public  String whereClause ;
		public  String[]  whereArgs;
	}
	
	public class Update{
		public  String table;
		public  ContentValues values;
		public  String whereClause;
		public  String[]  whereArgs;
		
	}
	
	
	

}
