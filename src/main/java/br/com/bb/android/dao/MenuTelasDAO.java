/*
 * Stores menu JSON in the menuIconico table, where each row written here is either one profile's
 * menu (keyed by _idperfil, conteiner 0) or the container menu (conteiner 1, no profile). Each
 * upsert first runs a query through AcessoSincronizado to find an existing row, then runs an
 * UPDATE or an INSERT, using a ManagerDAO opened for that call and closed in finally.
 * getMenuIconico reads only the container row. The where-clause and argument helpers must receive
 * the same flag, so that the number of placeholders matches the number of bind values. Errors are
 * logged through Logger and never rethrown.
 */
package br.com.bb.android.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.R;
import br.com.bb.android.dto.MenuIconico;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.utils.Logger;

/**
 * Holds only static methods; the private constructor blocks instances.
 */
public final class MenuTelasDAO {

    private MenuTelasDAO() {
    }

    /**
     * Passes true to both helpers, so the query is conteiner=1 with no bind arguments and perfil
     * is not read. The result is the json column of the row that startCursor yields, or an empty
     * string when no row is ready or an SQLiteException was logged.
     */
    public static String getMenuIconico(final Context context, final Perfil perfil) {
    	ManagerDAO parseDAO = ParseDAO.newInstance(context);
        String json = "";

        try {
        	AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
        	queryRaw.entradaSql = "SELECT json FROM menuIconico WHERE " +
                montaClausulaWhere(true);
            queryRaw.entradaSelectionArgs = montaParametrosWhere(true, perfil);

            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
            if (parseDAO.haCursorPronto()) {
                json = parseDAO.startCursor().getString(0);
            }

        } catch (SQLiteException e) {
            Logger.getInstancia().erro(
                    context.getString(R.string.erro),
                    context.getString(R.string.erro_consultar_telas), e);
        } finally {
            parseDAO.close();
        }

        return json;
    }

    /**
     * With true this returns an empty array; with false it returns the profile id as the only
     * argument, matching the single placeholder of montaClausulaWhere(false). Example: profile id
     * 7 gives {"7"}.
     */
    private static String[] montaParametrosWhere(final boolean heMenuDeConteiner,
            final Perfil perfil) {
        String[] parametros = new String[] {};
        if (!heMenuDeConteiner) {
            parametros = new String[] {
                    String.valueOf(perfil.getId())
            };
        }

        return parametros;
    }

    /**
     * For true the container value is written into the clause, with no placeholder; otherwise the
     * clause has one placeholder for the profile id.
     */
    private static String montaClausulaWhere(final boolean heMenuDeConteiner) {
        String clausula = "_idperfil = ?";
        if (heMenuDeConteiner) {
            clausula = "conteiner=" + String.valueOf(1);
        }

        return clausula;
    }

    public static void atualizaMenuIconico(final Context ctx, final String json,
            final Perfil perfil) {
        boolean insert = false;
        StringBuffer sqlBuscaMenuIconico = new StringBuffer();

        sqlBuscaMenuIconico.append("SELECT * FROM ");
        sqlBuscaMenuIconico.append("menuIconico");
        sqlBuscaMenuIconico.append(" WHERE ");
        sqlBuscaMenuIconico.append("_idperfil");
        sqlBuscaMenuIconico.append("= ?;");

        StringBuffer sqlAtualizaMenuIconico = new StringBuffer();

        ManagerDAO parseDAO = ParseDAO.newInstance(ctx);

        try {
        	
        	AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
        	queryRaw.entradaSql = sqlBuscaMenuIconico.toString();
        	queryRaw.entradaSelectionArgs = new String[]{String.valueOf(perfil.getId())};
        	AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
        	// A ready cursor means a row for this profile exists, so the method updates it;
        	// otherwise it inserts a new row with conteiner 0.
        	if (parseDAO.haCursorPronto()) {
                insert = false;
            } else {
                insert = true;
            }

            if (!insert) {
                sqlAtualizaMenuIconico.append("UPDATE ");
                sqlAtualizaMenuIconico.append("menuIconico");
                sqlAtualizaMenuIconico.append(" SET ");
                sqlAtualizaMenuIconico.append("json").append(" = ?");
                sqlAtualizaMenuIconico.append(" WHERE ");
                sqlAtualizaMenuIconico.append("_idPerfil");
                // The extra "'0' = ?" exists so UPDATE and INSERT both take three bind arguments,
                // letting one array serve both.
                sqlAtualizaMenuIconico.append(" = ? and '0' =?;");
                
            } else {
                sqlAtualizaMenuIconico.append("INSERT INTO ");
                sqlAtualizaMenuIconico.append("menuIconico");
                sqlAtualizaMenuIconico.append(" (");
                sqlAtualizaMenuIconico.append("json");
                sqlAtualizaMenuIconico.append(",").append("_idPerfil");
                sqlAtualizaMenuIconico.append(",").append("conteiner");
                sqlAtualizaMenuIconico.append(")");
                sqlAtualizaMenuIconico.append(" values (?,?,?);");
            }

            AcessoSincronizado.ExecSQL operacao = new AcessoSincronizado().new ExecSQL();
            operacao.sql = sqlAtualizaMenuIconico.toString();
            // Example for profile 7: {json, "7", "0"}. The INSERT stores json, _idPerfil 7 and
            // conteiner 0; the UPDATE matches _idPerfil = 7 and compares '0' with "0".
            operacao.bindArgs = new String[]
            		{json, String.valueOf(perfil.getId()), "0" };
            
            // The existence query and the write share the same parseDAO, which is closed once in
            // finally.
            AcessoSincronizado.executa(parseDAO, null, null, operacao, null , null);
        } catch (SQLException e) {
        	// android.database.SQLException also covers SQLiteException, which extends it.
        	Logger.getInstancia().erro(ctx.getString(R.string.erro),
        			ctx.getString(R.string.erro_atualizar_menu_iconico), e);
        } finally {
        	parseDAO.close();
        }
    }

    /**
     * Método adiciona menu de conteiner
     */
    public static void adicionaMenuConteiner(final Context ctx, final String json) {
        // Inserts a container row without looking for one already present; atualizaMenuConteiner
        // performs that check before it falls back here. Any exception is logged by its message
        // only.
        try {
            StringBuffer sqlAdicionaMenuConteiner = new StringBuffer();
            sqlAdicionaMenuConteiner.append("INSERT INTO ");
            sqlAdicionaMenuConteiner.append("menuIconico");
            sqlAdicionaMenuConteiner.append(" (");
            sqlAdicionaMenuConteiner.append("json");
            sqlAdicionaMenuConteiner.append(",").append("conteiner");
            sqlAdicionaMenuConteiner.append(")");
            sqlAdicionaMenuConteiner.append(" values (?,?); ");

            AcessoSincronizado.ExecSQL queryExec = new AcessoSincronizado().new ExecSQL();
            String sql = sqlAdicionaMenuConteiner.toString();
            queryExec.sql = sql;
            queryExec.bindArgs = new String[]
            		{json, "1" };
            
            AcessoSincronizado.executaComoParseDAO(ctx, null, null, queryExec, null, null);
        } catch (Exception e) {
            getLogger().erro(ctx.getString(R.string.erro), e.getMessage());
        }
    }

    /**
     * Static synchronized, so this method shares the class lock with limpaTabela, and two calls to
     * it cannot both find no container row and both insert one.
     */
    public static synchronized void atualizaMenuConteiner(final Context context, final String json) {
        ManagerDAO parseDAO = ParseDAO.newInstance(context);
        try {
            StringBuffer sqlBuscaMenuConteiner = new StringBuffer();
            sqlBuscaMenuConteiner.append("SELECT * FROM ");
            sqlBuscaMenuConteiner.append("menuIconico");
            sqlBuscaMenuConteiner.append(" WHERE ");
            sqlBuscaMenuConteiner.append("conteiner");
            sqlBuscaMenuConteiner.append(" = ?;");

            StringBuffer sqlAtualizaMenuConteiner = new StringBuffer();
            sqlAtualizaMenuConteiner.append("UPDATE ");
            sqlAtualizaMenuConteiner.append("menuIconico");
            sqlAtualizaMenuConteiner.append(" SET ");
            sqlAtualizaMenuConteiner.append("json").append(" = ?");
            sqlAtualizaMenuConteiner.append(" WHERE ");
            sqlAtualizaMenuConteiner.append("conteiner");
            sqlAtualizaMenuConteiner.append(" = ?;");
            
            AcessoSincronizado.RawQuery queryRaw = new AcessoSincronizado().new RawQuery();
            queryRaw.entradaSql = sqlBuscaMenuConteiner.toString();
            queryRaw.entradaSelectionArgs = new String[]
            		{"1"};
            
            AcessoSincronizado.executa(parseDAO, queryRaw, null, null, null, null);
            // If a container row exists, every row with conteiner = 1 gets the new json. Otherwise
            // a new row is inserted through a separate database access, while this parseDAO is
            // still open.
            if (parseDAO.haCursorPronto()) {
            	AcessoSincronizado.ExecSQL queryExec = new AcessoSincronizado().new ExecSQL();
            	queryExec.sql = sqlAtualizaMenuConteiner.toString();
            	queryExec.bindArgs = new String[]
            			{json, "1"};
            	
            	AcessoSincronizado.executa(parseDAO, null, null, queryExec, null, null);
            } else {
                adicionaMenuConteiner(context, json);
            }
        } catch (Exception e) {
            getLogger().erro(context.getString(R.string.erro), e.getMessage());
        } finally {
            parseDAO.close();
        }
    }
    
    private static Logger getLogger() {
        return Logger.getInstancia();
    }

    /**
     * Deletes every menu, profile and container alike; errors are logged without the exception
     * object.
     */
    public static synchronized void limpaTabela(final Context context){
        try {
        	AcessoSincronizado.ExecSQL operacao = new AcessoSincronizado().new ExecSQL();
        	operacao.sql = "DELETE FROM menuIconico";
        	operacao.bindArgs = new String[]{};
        	AcessoSincronizado.executaComoParseDAO(context, null, null, operacao, null, null);
        	
        	
        } catch (Exception e) {
            getLogger().erro(context.getString(R.string.erro),
                    context.getString(R.string.erro_delete));
        }
    }
    
	public static void save(final Context ctx, final MenuIconico preferencia) {

	}

	public static void addPreferencia(MenuIconico opcao,
			Context ctx) {
		
	}

	public static void delPreferencia(int item, Context ctx) {
		
	}
}
