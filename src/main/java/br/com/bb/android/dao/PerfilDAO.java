/*
 * Maps a profile, keyed by agency, account and holder type (titularidade), between screen session
 * parameters, the PERFIL table and Perfil objects. montaPerfil builds a Perfil from screen data,
 * and carregaPerfil or persistePerfil then looks it up by that composite key. When the key is
 * absent, criarPerfil inserts it and reads it back so it gets its _id. criarPerfil marks a new row
 * principal only when no row already is, and atualizaPerfilPrincipal clears the flag on every
 * other row before setting it. Methods that read through a ManagerDAO close it in finally, and
 * most methods log SQLiteException instead of propagating it.
 */
package br.com.bb.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dao.AcessoSincronizado.ExecSQL;
import br.com.bb.android.dao.AcessoSincronizado.RawQuery;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PerfilDAO extends BaseDAO {

	/**
	 * Column positions read by getPerfilByCursor from SELECT * results; they must match the PERFIL
	 * column order _id, apelido, segmento, agencia, conta, titularidade, principal.
	 */
	private static final int ID = 0;
	private static final int APELIDO = 1;
	private static final int SEGMENTO = 2;
	private static final int AGENCIA = 3;
	private static final int CONTA = 4;
	private static final int TITULARIDADE = 5;
	private static final int PRINCIPAL = 6;

	/**
	 * Session object captured when the DAO is created; montaPerfil reads the configured parameter
	 * names and the current context's strings from it.
	 */
	private Global global = Global.getSessao();

	/**
	 * Returns a fresh DAO on each call, not a shared instance.
	 */
	public static PerfilDAO getInstance() {
		return new PerfilDAO();
	}

	/**
	 * Scans every screen's session parameters and keeps the values whose key equals the name
	 * configured in the app parameters for each field. When several screens carry the same key,
	 * the last one iterated wins, and fields never found stay as empty strings.
	 */
	public Perfil montaPerfil(Conteiner conteiner) {
		String agencia = "", conta = "", titularidade = "", segmento = "", nome = "";


		Iterator<?> telas = conteiner.getTelas().iterator();
		while (telas.hasNext()) {
			Tela tela = (Tela) telas.next();

			Iterator<String> i = tela.getParametrosDeSessao().keySet()
					.iterator();
			while (i.hasNext()) {
				String key = i.next();
				if (key.equals(global.getParametrosApp().get("nomeCliente"))) {
					nome = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("numeroContratoOrigem"))) {
					conta = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("titularidade"))) {
					titularidade = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("segmento"))) {
					segmento = tela.getParametrosDeSessao().get(key);
				} else if (key.equals(global.getParametrosApp().get("dependenciaOrigem"))) {
					agencia = tela.getParametrosDeSessao().get(key);
				}
			}
		}
		Perfil perfil = new Perfil();
		perfil.setAgencia(agencia);
		perfil.setConta(conta);


		// Only titularidade is mandatory: a null or empty value fails with a localized
		// IllegalArgumentException, while a non-numeric one makes Integer.parseInt throw
		// NumberFormatException on the next line.
		if (TextUtils.isEmpty(titularidade)) {
			throw new IllegalArgumentException(global.getContextoAtual().getString(R.string.titularidade_null));
		}

		perfil.setTitularidade(Integer.parseInt(titularidade));
		perfil.setApelido(nome);
		perfil.setSegmento(segmento);

		return perfil;
	}

	/**
	 * Busca o perfil, se não encontrar persiste o perfil com os dados recebidos
	 * por parâmetros
	 *
	 * @param perfil
	 * @param context
	 * @return
	 */
	public Perfil carregaPerfil(Perfil perfil, Context context) {

		// This ManagerDAO stays open across the criarPerfil call below, which makes its own
		// database calls, and is closed only in the finally block, also after the early return.
		ManagerDAO managerDAO = ParseDAO.newInstance(context);

		String agencia = perfil.getAgencia();
		String conta = perfil.getConta();
		// The key is matched as text, so a titularidade of 2 is bound as "2".
		String titularidade = String.valueOf(perfil.getTitularidade());

		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM PERFIL where agencia = ? and conta = ? and titularidade = ?";

			query.entradaSelectionArgs = new String[] { agencia, conta,
					titularidade };

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			// verifica se já existe perfil cadastrado para a combinação agencia+conta+titularidade
			if (managerDAO.haCursorPronto()) {
				// Only the first matching row is read, so startCursor must leave the cursor
				// positioned on that row.
				return getPerfilByCursor(managerDAO.startCursor());
				// se não existir perfil, cadastra um novo
			} else {
				// criarPerfil calls back into carregaPerfil after inserting; if the insert reports no
				// error but the row is still not found, this recursion does not terminate.
				perfil = criarPerfil(context, perfil, agencia, conta,
						titularidade, perfil.getSegmento(), perfil.getApelido());
			}

		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		} finally {
			managerDAO.close();
		}

		// Reached after the insert path, returning what criarPerfil produced, or after a logged
		// SQLiteException, in which case the caller gets the unsaved input object back.
		return perfil;

	}

	@SuppressWarnings("unused")
	private String atualizaApelido(Perfil novo, Perfil antigo, Context contexto) {
		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "UPDATE PERFIL SET apelido = ? where _id = ?";

			exec.bindArgs = new String[] { novo.getApelido(), String.valueOf(antigo.getId()) };

			AcessoSincronizado.executaComoParseDAO(contexto, null, null, exec, null, null);
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		}
		return novo.getApelido();
	}

	/**
	 * Cria uma lista de Perfil no BD
	 *
	 * @param context
	 * @param listaPerfil
	 */

	public void criarListaPerfil(Context context, List<Perfil> listaPerfil) {

		// One ManagerDAO serves every insert; because the catch sits outside the loop, a
		// SQLiteException on one profile skips all the profiles after it.
		ManagerDAO managerDAO = ParseDAO.newInstance(context);

		try {
			for (Perfil perfil : listaPerfil) {

				AcessoSincronizado acesso = new AcessoSincronizado();

				ExecSQL exec = acesso.new ExecSQL();

				exec.sql = "INSERT INTO PERFIL (agencia,conta,titularidade,segmento,apelido,principal) values (?,?,?,?,?,?)";

				// principal is stored as "1" or "0"; nothing checks for an existing row with the
				// same agency, account and titularidade before inserting.
				exec.bindArgs = new String[]{perfil.getAgencia(), perfil.getConta(),
						String.valueOf(perfil.getTitularidade()), perfil.getSegmento(), perfil.getApelido(),
						perfil.isPrincipal() ? String.valueOf(1) : String.valueOf(0)};

				AcessoSincronizado.executa(managerDAO, null, null, exec, null, null);
			}
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		} finally {
			managerDAO.close();
		}
	}

	/**
	 * Cria um novo Perfil no BD
	 *
	 * @param context
	 * @param perfil
	 * @param valores
	 */

	private Perfil criarPerfil(Context context, Perfil perfil, String... valores) {
		try {
			boolean isPrincipal = false;
			// The first profile saved becomes principal: isPrincipal is true only when no row has
			// principal=1.
			Perfil p = carregaPerfilPrincipal(context);
			if(p==null){isPrincipal=true;};

			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "INSERT INTO PERFIL (agencia,conta,titularidade,segmento,apelido,principal) values (?,?,?,?,?,?)";

			// valores is read by position as agencia, conta, titularidade, segmento, apelido, the
			// order carregaPerfil passes them.
			exec.bindArgs = new String[] { valores[0], valores[1],
					valores[2], valores[3], valores[4] ,
					isPrincipal?String.valueOf(1):String.valueOf(0)
			};

			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);
			// executaComoParseDAO reports a failed insert only through the session flag.
			if (!Global.getSessao().isOperacaoComSucesso()) {
				return perfil;
			}
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
			return perfil;
		}

		// Re-reads the row so the returned Perfil carries the _id SQLite assigned.
		return carregaPerfil(perfil, context);

	}

	/**
	 * Altera o apelido do perfil
	 *
	 * @param context
	 * @param perfil
	 * @param novoApelido
	 */
	public void gravarApelido(Context context, Perfil perfil, String novoApelido) {
		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "UPDATE PERFIL SET apelido = ? where  agencia = ? and conta=? and titularidade = ?";

			exec.bindArgs = new String[]{novoApelido, perfil.getAgencia(), perfil.getConta(),
					String.valueOf(perfil.getTitularidade())};


			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);
			// The in-memory nickname changes whenever executaComoParseDAO returns without
			// throwing; unlike criarPerfil, this method does not check the session success flag.
			perfil.setApelido(novoApelido);

		} catch (SQLiteException e) {
			getLogger().erro("",
					"", e);
		}
	}



	/**
	 * Persiste o Perfil no BD
	 *
	 * @param context
	 * @param perfil
	 * @return

	 */

	public Perfil persistePerfil(Context context, Perfil perfil) {
		// Same lookup-or-insert as carregaPerfil, with the arguments in context-first order.
		return carregaPerfil(perfil, context);
	}

	/**
	 * Carrega o Perfil principal do BD
	 *
	 * @param context
	 * @return Perfil principal
	 */
	public Perfil carregaPerfilPrincipal(Context context) {

		// Stays null when no row has principal=1 or the query fails.
		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		Perfil perfil = null;
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM PERFIL WHERE principal="
					+ String.valueOf(1);

			query.entradaSelectionArgs = null;

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {

				// Reads only the first principal row; getPerfilPrincipalByCursor forces principal
				// to true on the object.
				perfil = getPerfilPrincipalByCursor(managerDAO.startCursor());
				// temJson records whether any menuIconico row points at this profile's _id; that
				// check opens a second ManagerDAO while this one is still open.
				perfil.setTemJson(verificaMenuIconicoDoPerfil(perfil, context));
			}

		} catch (SQLiteException e) {
			getLogger().erro("",
					"", e);
		} finally {
			managerDAO.close();
		}
			return perfil;

	}

	private boolean verificaMenuIconicoDoPerfil(Perfil perfil, Context context) {
		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		boolean retorno = false;
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT _id FROM menuIconico where _idPerfil = ?";

			query.entradaSelectionArgs = new String[] { String.valueOf(perfil.getId()) };

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			// True when at least one row matches; false when none match or a SQLiteException was
			// logged.
			retorno = managerDAO.haCursorPronto();

		} catch (SQLiteException e) {
			getLogger().erro("","", e);
		} finally {
			managerDAO.close();
		}
		return retorno;
	}

	/**
	 * Carrega uma lista de Perfil armazenados no BD
	 *
	 * @param context
	 * @return Perfis
	 */
	public List<Perfil> carregaPerfis(Context context) {

		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		List<Perfil> listaPerfis = new ArrayList<Perfil>();
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM PERFIL";

			query.entradaSelectionArgs = null;

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {
				Cursor cursor = managerDAO.startCursor();

				// The first row is read before moveToNext, so startCursor must leave the cursor on
				// it; with three rows, this reads row one here and rows two and three in the loop.
				Perfil p = getPerfilByCursor(cursor);
				listaPerfis.add(p);
				while (cursor.moveToNext()) {
					p = getPerfilByCursor(cursor);
					listaPerfis.add(p);
				}

			}

		} catch (SQLiteException e) {
			getLogger().erro("","", e);
		} finally {
			managerDAO.close();
		}
		// Empty, never null, when the table has no rows or the query failed.
		return listaPerfis;

	}

	/**
	 * Construtor do Perfil para Cursor
	 *
	 * @param cursor
	 * @return Perfil
	 */
	private Perfil getPerfilPrincipalByCursor(Cursor cursor) {
		Perfil perfil = getPerfilByCursor(cursor);
		perfil.setPrincipal(true);
		return perfil;
	}

	/**
	 * Constrói o objeto perfil de acordo com o cursor recebido
	 * @param cursor
	 * @return
	 */
	public Perfil getPerfilByCursor(Cursor cursor){
		// Reads by fixed column position, so it only fits cursors from SELECT * over PERFIL;
		// principal maps to true only for the value 1.
		Perfil p = new Perfil();
		p.setId(cursor.getInt(ID));
		p.setApelido(cursor.getString(APELIDO));
		p.setSegmento(cursor.getString(SEGMENTO));
		p.setAgencia(cursor.getString(AGENCIA));
		p.setConta(cursor.getString(CONTA));
		p.setTitularidade(cursor.getInt(TITULARIDADE));
		p.setPrincipal(cursor.getInt(PRINCIPAL) == 1);
		return p;
	}

	/**
	 * Atualiza o perfil principal do BD
	 *
	 * @param idPerfil
	 * @param context
	 */
	public void atualizaPerfilPrincipal(int idPerfil, Context context) {

		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			// Clearing every other row first and then setting the chosen one leaves at most one
			// principal row; if idPerfil matches no row, this update clears them all and the
			// second one changes nothing.
			exec.sql = "UPDATE PERFIL SET principal=" + String.valueOf(0) + " WHERE _id!= ?";

			exec.bindArgs = new String[] { String.valueOf(idPerfil) };

			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);

			// The same ExecSQL object is reused with new SQL and arguments for the second
			// statement.
			exec.sql = "UPDATE PERFIL SET principal=" + String.valueOf(1) + " WHERE _id= ?";

			exec.bindArgs = new String[] { String.valueOf(idPerfil) };


			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);

		} catch (Exception e) {
			// Any exception, not only SQLite ones, is logged and swallowed, so a failure between
			// the two updates is not reported to the caller.
			getLogger().log(e);
		}
	}

	/**
	 * Apaga o Perfil do BD
	 *
	 * @param acao
	 * @param contexto
	 */

	public void apagaPerfil(AcaoParse acao, Context contexto){
		try {

		// Agency and account are normalized before use: dashes are removed and X becomes 0, so
		// "1234-X" turns into "12340".
		String agencia = acao.obterParametro("dependenciaOrigem").replace("-","").replace("X","0");
		String conta = acao.obterParametro("numeroContratoOrigem").replace("-","").replace("X","0");
		String titularidade = acao.obterParametro(AtributoJSON.titularidade.toString());

			Perfil perfil = new Perfil();
			perfil.setAgencia(agencia);
			perfil.setConta(conta);
			// A non-numeric titularidade makes Integer.valueOf throw NumberFormatException, which
			// the SQLiteException catch does not handle.
			perfil.setTitularidade(Integer.valueOf(titularidade));
			// carregaIdPerfil returns an empty Perfil, not null, when no row matches, so the
			// notification calls below then use that object's default id.
			perfil = carregaIdPerfil(contexto, perfil);

			NotificacaoDAO.getInstance().getListaNotificacaoByIdPerfil(contexto, perfil.getId());
			// Notifications tied to the profile's _id are removed before the PERFIL row is
			// deleted.
			NotificacaoDAO.getInstance().removeAll(contexto, perfil.getId());

			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			exec.sql = "DELETE FROM PERFIL where agencia = ? and conta = ? and titularidade = ?";

			exec.bindArgs = new String[] { agencia, conta,
					titularidade };

			AcessoSincronizado.executaComoParseDAO(contexto, null, null, exec, null, null);

		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		}

	}

	/**
	 * Apaga o Perfil do BD de acordo com os parâmetros preenchidos
	 *
	 * @param context
	 * @param agencia
	 * @param conta
	 * @param titularidade
	 */
	public void apagaPerfil(Context context, String agencia, String conta, String titularidade) {
		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			ExecSQL exec = acesso.new ExecSQL();

			// Unlike the AcaoParse overload, the values are bound exactly as given, with no dash
			// or X normalization and no notification cleanup.
			exec.sql = "DELETE FROM PERFIL where agencia = ? and conta = ? and titularidade = ?";

			exec.bindArgs = new String[] { agencia, conta,
					titularidade };

			AcessoSincronizado.executaComoParseDAO(context, null, null, exec, null, null);
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		}
	}

	/**
	 * Only looks up and never inserts, unlike carregaPerfil; it returns a new empty Perfil rather
	 * than null when nothing matches.
	 */
	public Perfil carregaIdPerfil(Context context, Perfil origem) {
		Perfil perfil = new Perfil();
		ManagerDAO managerDAO = ParseDAO.newInstance(context);
		String agencia = origem.getAgencia();
		String conta = origem.getConta();
		String titularidade = String.valueOf(origem.getTitularidade());

		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM PERFIL where agencia = ? and conta = ? and titularidade = ?";

			query.entradaSelectionArgs = new String[] { agencia, conta,
					titularidade };

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {
				perfil = getPerfilByCursor(managerDAO.startCursor());
			}
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
		} finally {
			managerDAO.close();
		}
		return perfil;
	}

    /**
     * Returns an empty Perfil when the id has no row; any exception, not just SQLiteException, is
     * printed and swallowed.
     */
    public Perfil getPerfilById(Context context, int idPerfil) {
        Perfil perfil = new Perfil();
		ManagerDAO managerDAO = ParseDAO.newInstance(context);

		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			RawQuery query = acesso.new RawQuery();

			query.entradaSql = "SELECT * FROM perfil WHERE _id = ? ";

			query.entradaSelectionArgs = new String[] { idPerfil + "" };

			AcessoSincronizado.executa(managerDAO, query, null, null, null, null);

			if (managerDAO.haCursorPronto()) {
				perfil = getPerfilByCursor(managerDAO.startCursor());
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			managerDAO.close();
		}

		return perfil;
    }
}
