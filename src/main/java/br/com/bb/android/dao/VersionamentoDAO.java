/*
 * Queries and inserts rows of the TELA table, where a screen is matched by its name together with
 * a Perfil id and carries a hash. hasTela and temAtualizacao each open a ManagerDAO, run a
 * RawQuery through AcessoSincronizado.executa and close it in finally, while addTela inserts
 * through executaComoParseDAO. Any Exception is caught and logged under telaVersionada.
 */
package br.com.bb.android.dao;

import android.content.Context;

import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.utils.Logger;

public final class VersionamentoDAO{

	private VersionamentoDAO(){}

	/**
	 * True when the query by name and perfil id leaves a cursor ready, so the hash is ignored. The
	 * id is bound as text, e.g. id 7 becomes "7". Any exception, a null perfil included, gives
	 * false.
	 */
	public static boolean hasTela(final Versionamento tela, final Context context, final Perfil perfil){
		String sql;
		String[] selectionArgs;
		boolean result = false;
		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();

			sql = "SELECT _id FROM TELA WHERE nome = ? AND _idperfil = ?";
			selectionArgs = new String[] { tela.getNomeTela() , perfil.getId()+"" };
			rawQuery.entradaSql = sql;
			rawQuery.entradaSelectionArgs = selectionArgs;
			AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);
			result = mm.haCursorPronto() ? true : false;
		}catch (Exception e) {
			getLogger().erro("telaVersionada", e.getMessage());
		} finally{
			mm.close();
		}
		return result;

	}

	// Há atualização quando não existe tela com o mesmo nome, hash e perfil.
	public static boolean temAtualizacao(final Versionamento tela, final Context context, final Perfil perfil){

		final ManagerDAO mm = ParseDAO.newInstance(context);
		try{
			final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
			final String sql = "SELECT _id FROM TELA WHERE nome = ?  AND hash = ?  AND _idperfil = ?";
			final String[] selectionArgs = { tela.getNomeTela(),tela.getHashTela(),perfil.getId()+"" };
			rawQuery.entradaSql = sql;
			rawQuery.entradaSelectionArgs = selectionArgs;
			AcessoSincronizado.executa(mm, rawQuery, null, null, null, null);
			final boolean result = mm.haCursorPronto() ? false : true;
			return result;
		} catch (Exception e) {
			getLogger().erro("telaVersionada", e.getMessage());
			// On failure it returns true, so an error is treated as an update being due.
			return true;
		} finally{
			mm.close();
		}
	}
	/**
	 * Inserts a new row with json explicitly NULL, without checking for an existing row of the
	 * same name and perfil; an exception is logged, not thrown.
	 */
	public static void addTela(final Versionamento tela, final Context context, final Perfil perfil){
		try{
			final AcessoSincronizado.ExecSQL execSQL = new AcessoSincronizado().new ExecSQL();
			final String sql = "INSERT INTO TELA (nome,hash,_idPerfil,json) values (?,?,?,null)";
			final String[] bindArgs = new String[] {tela.getNomeTela(),  tela.getHashTela(), perfil.getId()+"" };
			execSQL.sql = sql;
			execSQL.bindArgs = bindArgs;
			AcessoSincronizado.executaComoParseDAO(context, null, null, execSQL, null, null);
		}catch (Exception e) {
			getLogger().erro("telaVersionada", e.getMessage());
		}

	}
	private static Logger getLogger() {
		return Logger.getInstancia();
	}	
}
