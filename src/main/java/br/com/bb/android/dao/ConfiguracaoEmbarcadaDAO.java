/*
 * Stores, looks up and clears embedded configuration rows, keyed by name, in the
 * configuracao_embarcada table. Writes go through AcessoSincronizado.executaComoParseDAO, which
 * opens and closes its own manager. Lookups create a ManagerDAO themselves and pass it to
 * AcessoSincronizado.executa. The cursor that executa registers therefore stays open to be read
 * before the finally block closes it.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.R;
import br.com.bb.android.domain.ConfiguracaoEmbarcada;
import br.com.bb.android.utils.Logger;

public class ConfiguracaoEmbarcadaDAO extends BaseDAO {
	
	public void salvarConfiguracao(ConfiguracaoEmbarcada configuracao) {
		
		try {
			ContentValues dados = new ContentValues();
			dados.put(ConstantesDAO.COLUNA_NOME, configuracao.getNome());
			// The date is stored as the formatted text from getDataConfiguracaoFormatada.
			dados.put(ConstantesDAO.COLUNA_DATA_EMBARCAMENTO, configuracao.getDataConfiguracaoFormatada());

	   		AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			AcessoSincronizado.InsertOrThrow insert= acessoSincronizado.new InsertOrThrow();
			insert.entradaTable=ConstantesDAO.TABLE_CONFIGURACAO_EMBARCADA;
			insert.entradaNullColumnHack=null;
			insert.entradaValues=dados;
	        
			// Failures of the insert itself are caught inside executaComoParseDAO and only mark
			// the session operation as failed, so this catch sees errors raised before that call.
			AcessoSincronizado.executaComoParseDAO(configuracao.getContext(), null, insert, null, null, null);
	        
		} catch (Exception erro) {
			
			super.getLogger().erro(configuracao.getContext().getString(R.string.erro), 
					configuracao.getContext().getString(R.string.erro_inserir_cfg), erro);
		}
	}
	
	public boolean existeConfiguracao(Context contexto, String nomeConfiguracaoBuscada) {
		
		ManagerDAO dao = ParseDAO.newInstance(contexto);
		boolean existeConfiguracao = false;
		
		try {

			AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			AcessoSincronizado.RawQuery rawQuery= acessoSincronizado.new RawQuery();
			rawQuery.entradaSql="SELECT * FROM " + ConstantesDAO.TABLE_CONFIGURACAO_EMBARCADA
					+ "  WHERE " + ConstantesDAO.COLUNA_NOME + " = ?";			
			rawQuery.entradaSelectionArgs= new String[]{nomeConfiguracaoBuscada}; 
			        	
	        // executa is used here instead of executaComoParseDAO because the latter closes the
	        // manager, and the cursor read below would be lost.
	        AcessoSincronizado.executa(dao, rawQuery, null, null, null, null);
	                
	        if (dao.haCursorPronto()) {
	        	Cursor retorno = dao.startCursor();
	        	// True only when the returned row has a non-null nome equal to the searched name;
	        	// no row leaves false.
	        	if (!retorno.isNull(retorno.getColumnIndex(ConstantesDAO.COLUNA_NOME))) {
	               existeConfiguracao = retorno.getString(retorno.getColumnIndex(ConstantesDAO.COLUNA_NOME))
	        		   .equals(nomeConfiguracaoBuscada);
	        	}
	        }

		} catch (SQLiteException erro) {
			super.getLogger().erro(contexto.getString(R.string.erro), erro.getMessage());
		} catch (IllegalStateException erro) {
			super.getLogger().erro(contexto.getString(R.string.erro), erro.getMessage());
		} finally {
			dao.close();
		}
		
		return existeConfiguracao;
	}
	
	public ConfiguracaoEmbarcada carregaConfiguracao(Context contexto, String nomeConfiguracaoBuscada) {
		
		ConfiguracaoEmbarcada configuracao = null;
		ManagerDAO dao = ParseDAO.newInstance(contexto);
		
		try {
			AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			AcessoSincronizado.RawQuery rawQuery= acessoSincronizado.new RawQuery();
			rawQuery.entradaSql="SELECT * FROM " + ConstantesDAO.TABLE_CONFIGURACAO_EMBARCADA 
					+ "  WHERE " + ConstantesDAO.COLUNA_NOME + "= ?";			
			rawQuery.entradaSelectionArgs= new String[]{nomeConfiguracaoBuscada}; 
			        	
	        AcessoSincronizado.executa(dao, rawQuery, null, null, null, null);
	        
	        if (dao.haCursorPronto()) {
	        	Cursor retorno = dao.startCursor();
	        	// Only the name is read from the row, and the object is rebuilt from it and the
	        	// context; no row or a null name returns null.
	        	if (!retorno.isNull(retorno.getColumnIndex(ConstantesDAO.COLUNA_NOME))) {
	                configuracao = new ConfiguracaoEmbarcada(retorno.getString(retorno
	                		.getColumnIndex(ConstantesDAO.COLUNA_NOME)), contexto);
	        	}
	        }
    	} catch (SQLiteException erro) {
    		super.getLogger().erro(contexto.getString(R.string.erro), erro.getMessage());	
    	} catch (IllegalStateException erro) {
			super.getLogger().erro(contexto.getString(R.string.erro), erro.getMessage());
		} finally {
			dao.close();
		}
		
		return configuracao;
	}
	
	/**
	 * static synchronized locks on this DAO class, while executaComoParseDAO also takes the
	 * AcessoSincronizado class lock.
	 */
	public static synchronized void limpaTabela(Context contexto) {
		
		try {
			AcessoSincronizado acessoSincronizado= new AcessoSincronizado();
			AcessoSincronizado.ExecSQL execSQL= acessoSincronizado.new ExecSQL();
			
			execSQL.sql="DELETE FROM " + ConstantesDAO.TABLE_CONFIGURACAO_EMBARCADA;
			// An empty bind array fits a statement with no placeholders.
			execSQL.bindArgs= new String[0]; 
	        
	        AcessoSincronizado.executaComoParseDAO(contexto,  null, null, execSQL, null, null);
	        
		} catch (Exception erro) {
			Logger.getInstancia().erro(contexto.getString(R.string.erro), contexto.getString(R.string.erro_delete));
		}
	}
}
