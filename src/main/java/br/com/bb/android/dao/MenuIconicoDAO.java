/*
 * Keeps a table of app names, menuIconicoAplicativos, in which the instalado column marks each row
 * as installed (1) or removed (0), so removing an app flags its row instead of deleting it. Every
 * database call builds an AcessoSincronizado operation object (insert, raw query or exec SQL) and
 * passes it in one slot of executa or executaComoParseDAO, with the other slots null. Reads open a
 * ManagerDAO per call, check haCursorPronto before touching the cursor, and close the DAO in
 * finally. The save-or-update methods look a trimmed name up by count, then either flag the
 * existing row as installed again or insert a new one. Removal by id also edits the shared session
 * held in Global.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.contrato.Menu;
import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MenuIconicoDAO extends BaseDAO {

	/* Repassando pro BD, se o aplicativo estiver instalado */
    private static final int DESINSTALADO = 0;
    /**
     * INSTALADO and DESINSTALADO are the values written to instalado; the read queries compare
     * against the literals 1 and 0 (or "1"), so these constants must keep those values.
     */
    private static final int INSTALADO    = 1;
    
    /**
     * Session captured when the object is built; getInstance builds a new object on every call, so
     * each instance holds whatever Global.getSessao() returned at that moment.
     */
    private Global global = Global.getSessao();

    /**
     * Returns a new object each time, not a shared one, so the synchronized limpaTabela only
     * serializes calls made on the same instance.
     */
    public static MenuIconicoDAO getInstance() {
        return new MenuIconicoDAO();
    }

    /**
     * Inserts a new installed row without looking for an existing row of that name; the
     * save-or-update methods do that check first. The name is stored untrimmed, while the update
     * and existence queries bind the trimmed name.
     */
    public void salvarAplicativo(final String aplicativo, final Context context) {
        try {
            ContentValues conteudo = new ContentValues();
            conteudo.put("aplicativo", aplicativo);
            conteudo.put("instalado", INSTALADO);

            AcessoSincronizado.InsertOrThrow operacao = new AcessoSincronizado().new InsertOrThrow();
            operacao.entradaTable = "menuIconicoAplicativos";
            operacao.entradaNullColumnHack = null;
            operacao.entradaValues = conteudo;

            // The insert travels in the third slot; the remaining operation slots are left null.
            AcessoSincronizado.executaComoParseDAO(context, null, operacao, null, null, null);

        } catch (SQLiteException e) {
            // Only SQLiteException is caught and logged; any other exception reaches the caller.
            getLogger().erro(context.getString(R.string.erro), context.getString(R.string.erro_insert_menu_iconico), e);
        }
    }
    
    /**
     * Método verifica se aplicativo esta instalado
     */
    public boolean aplicativoInstalado(String aplicativo, Context contexto) {
	    boolean instalado = false;
	    ManagerDAO parseDAO = ParseDAO.newInstance(contexto);
	    
	    try {

		    // Loads every installed row and matches names in Java, not in SQL.
		    AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
		    queryRaw.entradaSql = "SELECT * FROM menuIconicoAplicativos  WHERE instalado = ?";
		    queryRaw.entradaSelectionArgs = new String[] {"1"};
		    
			AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
			
			
			if(parseDAO.haCursorPronto()){
				Cursor cursor = parseDAO.getCursor();
				while(cursor.moveToNext()){
			    	String aplicativoSalvo = cursor.getString(cursor.getColumnIndex("aplicativo"));
			    	// The match ignores case and the argument is not trimmed: "App" finds a stored
			    	// "app", but " app" does not.
			    	if(aplicativoSalvo.equalsIgnoreCase(aplicativo)){
			    		instalado = true;
			    		break;
			    	}
			    }
			}
		    
    	}catch (Exception e) {
            // Any exception, including one from a null stored name, is logged and the method
            // returns false; the DAO is still closed in finally.
            Logger.getInstancia().erro(contexto.getString(R.string.erro), e.getMessage());
		}
	    finally {
            parseDAO.close();
        }

	    return instalado;
    }
    
    /**
     * Método atualiza APP
     */
    public void atualizarAplicativo(final String aplicativo, final Context context) {
        // Flags every row with this trimmed name as installed again; if no row matches, nothing
        // changes and no row is added.
        try {
        	AcessoSincronizado.ExecSQL operacao = new AcessoSincronizado().new ExecSQL();

            StringBuilder consulta = new StringBuilder();
            consulta.append("UPDATE ");
            consulta.append("menuIconicoAplicativos");
            consulta.append(" SET ");
            consulta.append("instalado").append(" = ?");
            consulta.append(" WHERE ");
            consulta.append("aplicativo").append(" = ?;");

            operacao.sql = consulta.toString();
            // Bind values go as strings, so "" + INSTALADO yields "1".
            operacao.bindArgs = new String[] { "" + INSTALADO, aplicativo.trim() };

            AcessoSincronizado.executaComoParseDAO(context, null, null, operacao, null, null);

        } catch (SQLiteException e) {
            // These log messages are resolved from the session's current context, not from the
            // context argument.
            getLogger().erro(global.getContextoAtual().getString(R.string.erro), global.getContextoAtual().getString(R.string.erro_insert_menu_iconico), e);
        }
    }
    
    /**
     * Método salva ou atualiza aplicativos do menu iconico
     */
    public void salvarOuAtualizarAplicativo(Context context ,final String... aplicativos) {
        // Each name costs a count query followed by an update or an insert. Example: with ("a",
        // "b") where only "a" is stored, "a" is flagged installed and "b" is inserted. The called
        // methods catch SQLiteException themselves, so the loop moves past a failing name; a null
        // name throws NullPointerException from trim, and that exception is not caught here.
        try {
        	
            for (String aplicativo : aplicativos) {
            	if (existeAplicativo(aplicativo, context)) {
            		atualizarAplicativo(aplicativo, context);
            	} else {
            		salvarAplicativo(aplicativo, context);
            		
            	}
            	
            }

        } catch (SQLiteException e) {
            getLogger().erro(
                    context.getString(R.string.erro),
                    context.getString(R.string.erro_insert_menu_iconico), e);
        }
    }
    
    /**
     * Salvar/Atualizar lista de Aplicativos do menu iconico da sessao
     * @param aplicativos lista de aplicativos
     * @param context
     */
    public void salvarListaDeAplicativos(Context context ,List<String> aplicativos) {
        // Same per-name upsert as the varargs version, taking a List; an empty list does nothing.
        try {
        	
            for (String aplicativo : aplicativos) {
            	if (existeAplicativo(aplicativo, context)) {
            		atualizarAplicativo(aplicativo, context);
            	} else {
            		salvarAplicativo(aplicativo, context);
            		
            	}
            	
            }

        } catch (SQLiteException e) {
            getLogger().erro(
                    context.getString(R.string.erro),
                    context.getString(R.string.erro_insert_menu_iconico), e);
        }
    }
    
    /**
     * Método verifica se já existé menu iconico salvo na base
     */
    public boolean existeAplicativo(final Context contexto) {
        boolean existe = false;

        ManagerDAO parseDAO = ParseDAO.newInstance(contexto);
	    
        AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
        queryRaw.entradaSql =  "SELECT * FROM menuIconicoAplicativos";
	    queryRaw.entradaSelectionArgs = new String[0];
	    
        // The query runs before the try, so only failures while the cursor is read become a false
        // result.
        AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
	    
        try {
            if (parseDAO.haCursorPronto()) {
                Cursor cursor = parseDAO.startCursor();
                // Reads the first column of the row that startCursor returns as an int, and treats
                // any positive value as existing.
                existe = (cursor.getInt(0) > 0) ? true : false;
            }
        } catch (Exception e) {
            return false;
        } finally {
        	parseDAO.close();
        }

        return existe;
    }
    
    /**
     * Método verifica se determinado aplicativo existe na base
     */
    public boolean existeAplicativo(final String app, final Context ctx) {
        ManagerDAO parseDAO = ParseDAO.newInstance(ctx);
        boolean existe = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT COUNT(*) FROM ");
            sql.append("menuIconicoAplicativos ");
            sql.append(" WHERE ");
            sql.append("aplicativo").append("=? ;");

            // The name is trimmed before binding, so " app " counts rows stored as "app"; both
            // installed and removed rows are counted.
            String[] entradaArgs = { app.trim() };

            AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
            queryRaw.entradaSql = sql.toString();
            queryRaw.entradaSelectionArgs = entradaArgs;

            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);

            if (parseDAO.haCursorPronto()) {
                Cursor cursor = parseDAO.startCursor();
                // COUNT(*) always produces one row, so any value above zero means at least one
                // match.
                existe = (cursor.getInt(0) > 0) ? true : false;
            }

        } catch (SQLiteException e) {
            getLogger().erro(ctx.getString(R.string.erro),
                    ctx.getString(R.string.erro_select_menu_iconico), e);
        } finally {
            parseDAO.close();
        }
        return existe;
    }
    
    /**
     * True when the table holds any row at all, installed or removed; false when it is empty or
     * the query fails with SQLiteException.
     */
    public boolean aplicativosDefaultConfigurados(final Context ctx) {
        ManagerDAO parseDAO = ParseDAO.newInstance(ctx);
        boolean existe = false;
        
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT COUNT(*) FROM ");
            sql.append("menuIconicoAplicativos ");
            

            AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
            queryRaw.entradaSql = sql.toString();
            queryRaw.entradaSelectionArgs = null;

            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);

            if (parseDAO.haCursorPronto()) {
                Cursor cursor = parseDAO.startCursor();
                existe = (cursor.getInt(0) > 0) ? true : false;
            }

        } catch (SQLiteException e) {
            getLogger().erro(ctx.getString(R.string.erro),
                    ctx.getString(R.string.erro_select_menu_iconico), e);
        } finally {
            parseDAO.close();
        }
        return existe;
    }
    
    /**
     * Método retorna APP
     */
    public List<String> consultaAplicativo(final Context contexto) {
        ManagerDAO parseDAO = ParseDAO.newInstance(contexto);
        List<String> listaAplicativo = new ArrayList<String>();

        try {
            StringBuilder consulta = new StringBuilder();
            // DISTINCT keeps one entry per name, even if a name was inserted more than once.
            consulta.append("SELECT DISTINCT ");
            consulta.append("aplicativo");
            consulta.append(" FROM ");
            consulta.append("menuIconicoAplicativos ");
            consulta.append(" WHERE ");
            consulta.append("instalado").append(" = 1");
            consulta.append(" ORDER BY _id").append(" ;");
            
            AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();    
            queryRaw.entradaSql = consulta.toString();
            queryRaw.entradaSelectionArgs = null;
            
            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
            
            if (parseDAO.haCursorPronto()) {
            	 Cursor cursor = parseDAO.startCursor();
                 // The row that startCursor leaves current is added first; moveToNext then adds
                 // the remaining rows.
                 listaAplicativo.add(cursor.getString(0));
                 while (cursor.moveToNext()) {
                	 listaAplicativo.add(cursor.getString(0));
                 }
                 // Returning from inside try still runs finally, so the DAO is closed before the
                 // caller uses the list.
                 return listaAplicativo;
			}
        } catch (SQLiteException e) {
            getLogger().erro(
                    contexto.getString(R.string.erro),
                    contexto.getString(R.string.erro_select_menu_iconico), e);
        } finally {
            parseDAO.close();
        }

        // With no ready cursor, or after a logged SQLiteException, the list comes back empty and
        // never null.
        return listaAplicativo;
    }
    
    
    /**
     * Flags the row as removed by setting instalado to 0, which moves the name from
     * consultaAplicativo to consultaAplicativoDesinstalados. Unlike the id overload, this one
     * leaves the session untouched.
     */
    public void excluirAplicativo(final String applicativo, final Context contexto) {
    	
    	try {
    		AcessoSincronizado.ExecSQL queryExec = new AcessoSincronizado().new ExecSQL();
            StringBuilder consulta = new StringBuilder();
            consulta.append("UPDATE ");
            consulta.append("menuIconicoAplicativos");
            consulta.append(" SET ");
            consulta.append("instalado").append(" = ?");
            consulta.append(" WHERE ");
            consulta.append("aplicativo").append(" = ?;");
            
            queryExec.sql = consulta.toString();
            queryExec.bindArgs = new String[] {
                    "" + DESINSTALADO, applicativo.trim() };
            
            AcessoSincronizado.executaComoParseDAO(contexto, null, null, queryExec, null, null);
        } catch (SQLiteException e) {
            getLogger()
                    .erro(contexto.getString(R.string.erro),
                            contexto.getString(R.string.erro_delete_menu_iconico), e);
        }
    }
    
    /**
     * Exclui aplicativo por id
     */
    public void excluirAplicativo(final int id, final MenuIconicoActivity contexto) {
    
    	// The id is turned into a name through the session favourites before any database work.
    	String aplicativo = global.getFavoritos(id);
    	
		try {
			AcessoSincronizado.ExecSQL queryExec = new AcessoSincronizado().new ExecSQL();
		    StringBuilder consulta = new StringBuilder();
		    consulta.append("UPDATE ");
		    consulta.append("menuIconicoAplicativos");
		    consulta.append(" SET ");
		    consulta.append("instalado").append(" = ?");
		    consulta.append(" WHERE ");
		    consulta.append("aplicativo").append(" = ?;");
		    
		    queryExec.sql = consulta.toString();
		    queryExec.bindArgs = new String[] {
		            "" + DESINSTALADO, aplicativo.trim() };
		    
		    AcessoSincronizado.executaComoParseDAO(contexto, null, null, queryExec, null, null);
		    // These session steps follow the update inside the try, so if the update throws
		    // SQLiteException they are skipped.
		    removerPreferenciaDaSessao(id, aplicativo);
		    removerPreferenciaDoItemLoja(aplicativo);
			
		} catch (SQLiteException e) {
			getLogger().erro(contexto.getString(R.string.erro),
			        contexto.getString(R.string.erro_delete_menu_iconico), e);	
		}
    }

	private void removerPreferenciaDaSessao(int id, String aplicativo) {
		// The favourite is dropped by its id and the preference by its name.
		global.removeFavorito(id);
		global.removePreferencia(aplicativo);
	}

	private void removerPreferenciaDoItemLoja(String aplicativo) {
		// Only the first preference whose action starts with the "urlMaisAplicacao" parameter is
		// edited. Every "name;" in that entry is removed: with aplicativo "x", the prefix followed
		// by "x;y;" becomes the prefix followed by "y;".
		for (Menu opcao : global.getPreferencias()) {
			if(opcao.getAcao().startsWith(global.getParametrosApp().get("urlMaisAplicacao"))){
				String duplicadoFormatado = opcao.getAcao().replace(aplicativo+ ";", "");
				opcao.setAcao(duplicadoFormatado);
				break;
			}
		}
	}
    
    /**
     * Deletes every row, installed or removed; any exception is logged and not thrown.
     */
    public synchronized void limpaTabela(final Context context){
        try {
        	AcessoSincronizado.ExecSQL operacao = new AcessoSincronizado().new ExecSQL();
        	operacao.sql = "DELETE FROM menuIconicoAplicativos";
        	operacao.bindArgs = new String[0];
        	
        	AcessoSincronizado.executaComoParseDAO(context, null, null, operacao, null, null);
        } catch (Exception e) {
            Logger.getInstancia().erro(
                    context.getString(R.string.erro), context.getString(R.string.erro_delete), e);
        }
    }
    
    /**
     * Método retorna APP desinstalados
     */
    public List<String> consultaAplicativoDesinstalados(final Context contexto) {

        // Mirrors consultaAplicativo but selects rows with instalado = 0, which are the rows
        // flagged by excluirAplicativo.
        ManagerDAO parseDAO = ParseDAO.newInstance(contexto);
        List<String> listaAplicativo = new ArrayList<String>();

        try {
            StringBuilder consulta = new StringBuilder();
            consulta.append("SELECT DISTINCT ");
            consulta.append("aplicativo");
            consulta.append(" FROM ");
            consulta.append("menuIconicoAplicativos ");
            consulta.append(" WHERE ");
            consulta.append("instalado").append(" = 0");
            consulta.append(" ORDER BY _id").append(" ;");
            
            AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();    
            queryRaw.entradaSql = consulta.toString();
            queryRaw.entradaSelectionArgs = null;
            
            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
            
            if (parseDAO.haCursorPronto()) {
            	 Cursor cursor = parseDAO.startCursor();
                 listaAplicativo.add(cursor.getString(0));
                 while (cursor.moveToNext()) {
                	 listaAplicativo.add(cursor.getString(0));
                 }
                 return listaAplicativo;
			}
        } catch (SQLiteException e) {
            getLogger().erro(
                    contexto.getString(R.string.erro),
                    contexto.getString(R.string.erro_select_menu_iconico), e);
        } finally {
            parseDAO.close();
        }

        return listaAplicativo;
    }
}
