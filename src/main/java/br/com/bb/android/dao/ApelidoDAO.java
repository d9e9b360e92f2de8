/*
 * Reads, replaces, deletes and records the nickname row in the apelidoObrigatorio table. Reads
 * open their own ManagerDAO and close it in finally. Deletes and the required-nickname insert go
 * through AcessoSincronizado.executaComoParseDAO, which opens, runs and closes its own manager
 * under a class-wide lock. save depends on lerApelido to find the current row, which it removes
 * before inserting the new one.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dto.Apelido;

public class ApelidoDAO extends BaseDAO {

	public Apelido lerApelido(Context context) {
		Apelido apelidoObrigatorio = null;
		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		try {
			managerDAO.gerenciaCursor(managerDAO.query(ConstantesDAO.TABELA_APELIDO, 
					new String[] {"apelido", ConstantesDAO.COLUNA_CD_APELIDO}, null, null, null, null, null));

			if (managerDAO.haCursorPronto()) {
				Cursor cursor = managerDAO.startCursor();
				// Column 0 is the nickname and column 1 its _id, matching the projection order
				// above; on SQLiteException null is returned.
				apelidoObrigatorio = new Apelido(cursor.getString(0));
				apelidoObrigatorio.setCdApelido(cursor.getInt(1));
			}

		}catch (SQLiteException e) {
			super.getLogger().erro(context.getString(R.string.erro), context.getString(R.string.erro_consulta_apelido), e);
		}finally {
			managerDAO.close();
		}

		return apelidoObrigatorio;
	}

	public void save(Context context, Apelido apelido) {
		// The row lerApelido finds is deleted before the insert; with no stored row the insert
		// runs alone.
		Apelido apelidoDeBanco = this.lerApelido(context);
		if (apelidoDeBanco != null){
			this.del(apelidoDeBanco.getCdApelido(), context);
		}
		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("apelido", apelido.getApelido());
			managerDAO.insert(ConstantesDAO.TABELA_APELIDO, "", contentValues);
		}catch (Exception ex) {
			super.getLogger().log(ex);
		}finally {
			managerDAO.close();
		}
	}

	public void del(int coApelido, Context context) {

		try {
			AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			// Delete is a non-static inner class, so an AcessoSincronizado instance is needed only
			// to construct it.
			AcessoSincronizado.Delete delete = acessoSincronizado.new Delete();
			delete.table=ConstantesDAO.TABELA_APELIDO;
			// The int id is concatenated into the clause, e.g. 3 gives _id=3, so no whereArgs are
			// needed.
			delete.whereClause=ConstantesDAO.COLUNA_CD_APELIDO +"="+coApelido;
			delete.whereArgs=null;

			AcessoSincronizado.executaComoParseDAO(context,  null, null, null, delete, null);
		}catch (Exception e) {
			super.getLogger().log(e);
		}
	}
	
	public boolean isExiste(Context ctx) {
		return this.lerApelido(ctx) != null;
	}
	
	

	public void gravarApelidoObrigatorio (Context context, String nome) {
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("apelido", nome);
			
			AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			AcessoSincronizado.InsertOrThrow insertOrThrow= acessoSincronizado.new InsertOrThrow();
			insertOrThrow.entradaTable=ConstantesDAO.TABELA_APELIDO;
			insertOrThrow.entradaValues=contentValues;
			
			// executaComoParseDAO catches its own failures and records them in the session flag,
			// so the session nickname below is set even when the insert failed.
			AcessoSincronizado.executaComoParseDAO(context, null, insertOrThrow, null, null, null);

			Global.getSessao().setApelidoObrigatorio(nome);
		} catch (Exception erro) {
			super.getLogger().log(erro);
		}
	}
}
