/*
 * Keeps a company (PJ) profile, identified by chaveJ, in the perfil_pj table. montaPerfilPJ
 * collects chaveJ, agency, account, titularidade and client name from screen session parameters.
 * persistePerfil looks the chaveJ up with carregaPerfilPJ and, when it is absent, calls
 * salvaPerfil, which deletes every row before inserting, and then reads the row back. Lookups
 * return null when nothing matches, lists come back empty, and SQLite errors are logged.
 */
package br.com.bb.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.dao.AcessoSincronizado.Delete;
import br.com.bb.android.dao.AcessoSincronizado.ExecSQL;
import br.com.bb.android.dao.AcessoSincronizado.RawQuery;
import br.com.bb.android.dto.PerfilPJ;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PerfilPJDAO extends BaseDAO {

	/**
	 * The cursor reads nome at position 1, so these positions follow the column order SELECT *
	 * returns, not the column list of the INSERT in salvaPerfil.
	 */
	private static final int CHAVEJ = 0;
	private static final int NOME = 1;
	private static final int ULTIMA_AGENCIA = 2;
	private static final int ULTIMA_CONTA = 3;
	private static final int TITULARIDADE = 4;
	/**
	 * Session object captured at construction; montaPerfilPJ reads the configured parameter names
	 * from it.
	 */
	private Global global = Global.getSessao();

	public static PerfilPJDAO getInstance() {
		return new PerfilPJDAO();
	}

	public PerfilPJ montaPerfilPJ(Conteiner conteiner) {
		String chaveJ = "",
                agencia = "",
                conta = "",
                titularidade = "",
                nome = "";


		Iterator<?> telas = conteiner.getTelas().iterator();
		while (telas.hasNext()) {
			Tela tela = (Tela) telas.next();

			Iterator<String> i = tela.getParametrosDeSessao().keySet()
					.iterator();
			while (i.hasNext()) {
				String key = i.next();
				// chaveJ is tested in its own if, so the same key is still compared against the
				// other field names afterwards; later screens overwrite earlier values for the
				// same key.
				if (key.equals(global.getParametrosApp().get("chaveJ"))) {
					chaveJ = tela.getParametrosDeSessao().get(key);
				}
				if (key.equals(global.getParametrosApp().get("nomeCliente"))) {
					nome = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("numeroContratoOrigem"))) {
					conta = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("titularidade"))) {
					titularidade = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("dependenciaOrigem"))) {
					agencia = tela.getParametrosDeSessao().get(key);
				}
			}
		}

		PerfilPJ perfilPJ = new PerfilPJ();
		perfilPJ.setAgencia(agencia);
		perfilPJ.setConta(conta);
		// A non-numeric titularidade throws NumberFormatException here; an empty one is left unset.
		if (titularidade.length() > 0) {
			perfilPJ.setTitularidade(Integer.valueOf(titularidade));
		}
		perfilPJ.setNomeCliente(nome);
		perfilPJ.setChaveJ(chaveJ);

		return perfilPJ;
	}

	/**
	 * Busca o perfil PJ pela chaveJ; retorna null se não encontrar
	 *
	 * @param perfilPJParam
	 * @param context
	 * @return
	 */
	public PerfilPJ carregaPerfilPJ(PerfilPJ perfilPJParam, Context context) {

		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		// Stays null when no row has this chaveJ or the query fails; only the first matching row
		// is read.
		PerfilPJ objPerfilPJ = null;
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM perfil_pj where chaveJ = ? ";

			query.entradaSelectionArgs = new String[]{perfilPJParam.getChaveJ()};

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {
				objPerfilPJ = getPerfilByCursor(managerDAO.startCursor());
			}

		} catch (SQLiteException e) {
			getLogger().erro("",
					"", e);
		} finally {
			managerDAO.close();
		}

		return objPerfilPJ;

	}

	public void salvaPerfil(Context context, PerfilPJ perfilPJParam) {
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			Delete delete = acesso.new Delete();
			delete.table = "perfil_pj";
			// With no where clause the delete targets every row, so saving one PJ profile discards
			// any other stored before it.
			delete.whereClause = null;
			delete.whereArgs = null;

			// remover qualquer outro perfil anterior
			AcessoSincronizado.executaComoParseDAO(context, null, null, null, delete, null);

			acesso = new AcessoSincronizado();
			ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "INSERT INTO perfil_pj (chaveJ,agencia,conta,titularidade,nome) values (?,?,?,?,?)";
			// titularidade is stored as text, so 3 is bound as "3".
			exec.bindArgs = new String[]{perfilPJParam.getChaveJ(), perfilPJParam.getAgencia(),
					perfilPJParam.getConta(), String.valueOf(perfilPJParam.getTitularidade()), perfilPJParam.getNomeCliente() };

			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);
		} catch (SQLiteException e) {
			getLogger().erro("",
					"", e);
		}

	}

	/**
	 * Reads one row by position and fits only cursors returned by SELECT * over perfil_pj.
	 */
	private PerfilPJ getPerfilByCursor(Cursor cursor) {
        PerfilPJ p = new PerfilPJ();
        p.setChaveJ(cursor.getString(CHAVEJ));
        p.setAgencia(cursor.getString(ULTIMA_AGENCIA));
        p.setConta(cursor.getString(ULTIMA_CONTA));
        p.setTitularidade(cursor.getInt(TITULARIDADE));
        p.setNomeCliente(cursor.getString(NOME));
        return p;
    }

	/**
	 * Carrega uma lista de Perfil armazenados no BD
	 *
	 * @param context
	 * @return Perfis
	 */
	public List<PerfilPJ> carregaPerfis(Context context) {

		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		List<PerfilPJ> listaPerfis = new ArrayList<PerfilPJ>();
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM perfil_pj";

			query.entradaSelectionArgs = null;

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {
				Cursor cursor = managerDAO.startCursor();

				// As in PerfilDAO, the first row is read before moveToNext, relying on startCursor
				// to leave the cursor on it.
				PerfilPJ p = getPerfilByCursor(cursor);
				listaPerfis.add(p);
				while (cursor.moveToNext()) {
					p = getPerfilByCursor(cursor);
					listaPerfis.add(p);
				}

			}

		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		} finally {
			managerDAO.close();
		}
		return listaPerfis;

	}

	/**
	 * Apaga o Perfil do BD
	 *
	 * @param acao
	 * @param contexto
	 */

	public void apagaPerfil(AcaoParse acao, Context contexto) {
		// chaveJ is bound exactly as the action carries it, without the normalization PerfilDAO
		// applies to agency and account.
		String chaveJ = acao.obterParametro("chaveJ");
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			br.com.bb.android.dao.AcessoSincronizado.ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "DELETE FROM perfil_pj where chaveJ = ? ";

			exec.bindArgs = new String[] { chaveJ};

			AcessoSincronizado.executaComoParseDAO(contexto, null, null, exec, null, null);
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		}
	}

	/**
	 * Apaga o Perfil do BD de acordo com os parâmetros preenchidos
	 *
	 * @param chaveJ
	 * @param context
	 */
	public void apagaPerfil(String chaveJ, Context context) {
		// Same delete as the AcaoParse overload, for callers that already hold the chaveJ.
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			br.com.bb.android.dao.AcessoSincronizado.ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "DELETE FROM perfil_pj where chaveJ = ? ";

			exec.bindArgs = new String[] { chaveJ};


			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		}
	}

    /**
     * Returns the stored profile for this chaveJ, saving it first when absent; saving replaces any
     * other PJ profile, and the result is null if the row still cannot be read back.
     */
    public PerfilPJ persistePerfil(Context context, PerfilPJ perfilPJ) {
        PerfilPJ perfilPJSalvo = carregaPerfilPJ(perfilPJ, context);
        if (perfilPJSalvo == null) {
            salvaPerfil(context, perfilPJ);
            perfilPJSalvo = carregaPerfilPJ(perfilPJ, context);
        }
        return perfilPJSalvo;
    }
}
