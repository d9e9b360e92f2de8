/*
 * Stores, reads, updates and deletes push notifications in the notificacao table, and counts
 * unread notifications per profile. Each operation fills one AcessoSincronizado operation object
 * (RawQuery, InsertOrThrow, Delete, Update or ExecSQL) and passes it in its own argument slot,
 * with the other slots null. Reads open a ManagerDAO from ParseDAO.newInstance, check
 * haCursorPronto before touching the cursor, and close the manager in finally. The visualizada
 * flag is kept as the text form of a boolean, so writes and filters both go through
 * Boolean.toString.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.R;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.dto.Perfil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificacaoDAO extends BaseDAO {

	/**
	 * Cursor column positions used by buildNotificacao for SELECT * rows, so they must follow the
	 * table's column order; position 3 is never read.
	 */
	private final static int ID = 0;
	private static final int ID_PERFIL = 1;
	private static final int CODIGO_DO_PUSH = 2;
	private static final int MENSAGEM = 4;
	private static final int URL_CENTRALIZADOR = 5;
	private static final int VISUALIZADA = 6;
	private static final int DATA_RECEBIMENTO = 7;
	private static final int ID_INTERNO = 8;
	private static final int DATA_LIMITE_VISUALIZACAO = 9;

	/**
	 * Returns a new instance on every call, which holds no per-instance state.
	 */
	public static NotificacaoDAO getInstance() {
		return new NotificacaoDAO();
	}

	public void insereNotificacao(final Context contexto, final Notificacao notificacao) {
		try {
			ContentValues values = new ContentValues();
			values.put("idPerfil", notificacao.getIdPerfil());
			values.put("codigoDoPush", notificacao.getCodigoDoPush());
			values.put("mensagem", notificacao.getMensagem());
			values.put("urlCentralizador", notificacao.getUrlCentralizador());
			// Stored as text, so the value is "true" or "false"; existeNotificacaoNaoLida and
			// buildNotificacao depend on exactly this form.
			values.put("visualizada",  Boolean.toString(notificacao.isVisualizada()));
			values.put("dataRecebimento", notificacao.getDataRecebimento());
			values.put("dataLimiteVisualizacao", notificacao.getDataLimiteVisualizacao());
			values.put("idInterno", notificacao.getIdInterno());

			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.InsertOrThrow insercaoNoBanco = acesso.new InsertOrThrow();
			insercaoNoBanco.entradaTable = "notificacao";
			insercaoNoBanco.entradaNullColumnHack = null;
			insercaoNoBanco.entradaValues = values;

			// Goes through executaComoParseDAO with the context rather than a manager; the insert
			// sits in the second operation slot.
			acesso.executaComoParseDAO(contexto, null, insercaoNoBanco, null, null, null);

		} catch (SQLiteException exception) {
			getLogger().erro(contexto.getString(R.string.erro), contexto.getString(R.string.erro_insert), exception);
		}
	}

	public void removeNotificacao(final Context contexto, final String codigoDoPush) {
		try {
			StringBuilder filtro = new StringBuilder();
			filtro.append("codigoDoPush= ?");
			String[] filtroValores = new String[]{codigoDoPush};

			AcessoSincronizado acesso = new AcessoSincronizado();
			AcessoSincronizado.Delete delete = acesso.new Delete();
			delete.table = "notificacao";
			delete.whereClause = filtro.toString();
			delete.whereArgs = filtroValores;

			acesso.executaComoParseDAO(contexto, null, null, null, delete, null);

		} catch (SQLiteException exception) {
			// Any SQLiteException is logged and not rethrown, so callers cannot tell whether a row
			// was removed.
			getLogger().erro(contexto.getString(R.string.erro), contexto.getString(R.string.erro_remover_notificacao));
		}
	}

	public Notificacao getNotificacao(final Context contexto, final String codigoDoPush) {

		ManagerDAO manager = ParseDAO.newInstance(contexto);
		Notificacao notificacao = null;

		try {
			AcessoSincronizado acesso = new AcessoSincronizado();
			AcessoSincronizado.RawQuery query = acesso.new RawQuery();
			query.entradaSql = "SELECT * FROM notificacao WHERE codigoDoPush = ? ";
			query.entradaSelectionArgs = new String[] { codigoDoPush };

			acesso.executa(manager, query, null, null, null, null);

			// With no ready cursor the method returns null before any row is read, and finally
			// still closes the manager.
			if (!manager.haCursorPronto()) {
				return null;
			}

			Cursor cursor = manager.startCursor();
			notificacao = buildNotificacao(cursor);
			// A second lookup fills in the profile; getPerfilById receives the same context.
			Perfil perfil = PerfilDAO.getInstance().getPerfilById(contexto, notificacao.getIdPerfil());
			notificacao.setPerfil(perfil);
		} catch (SQLiteException e) {
			getLogger().erro("", "", e);
			// Query failures also give null, the same result as a missing notification.
			return null;
		} finally {
			manager.close();
		}

		return notificacao;
	}

	private Notificacao buildNotificacao(final Cursor cursor) {
		Notificacao notificacao = new Notificacao();
		notificacao.setId(cursor.getInt(ID));
		notificacao.setIdPerfil(cursor.getInt(ID_PERFIL));
		notificacao.setCodigoDoPush(cursor.getString(CODIGO_DO_PUSH));
		notificacao.setMensagem(cursor.getString(MENSAGEM));
		notificacao.setUrlCentralizador(cursor.getString(URL_CENTRALIZADOR));
		// Only the exact text "true", ignoring case, reads as viewed; null or any other text gives
		// false.
		notificacao.setVisualizada(Boolean.parseBoolean(cursor.getString(VISUALIZADA)));
		notificacao.setDataRecebimento(cursor.getString(DATA_RECEBIMENTO));
		notificacao.setDataLimiteVisualizacao(cursor.getString(DATA_LIMITE_VISUALIZACAO));
		notificacao.setIdInterno(cursor.getInt(ID_INTERNO));

		return notificacao;
	}

	public List<Notificacao> listAll(final Context context) {
		ManagerDAO manager = ParseDAO.newInstance(context);
		List<Notificacao> listaNotificacao = new ArrayList<Notificacao>();

		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.RawQuery query = acesso.new RawQuery();
			query.entradaSql = "SELECT * FROM notificacao";

			acesso.executa(manager, query, null, null, null, null);
			if (manager.haCursorPronto()) {
				Cursor cursor = manager.getCursor();

				if (cursor.moveToFirst()) {
					do {
						Notificacao notificacao = buildNotificacao(cursor);
						listaNotificacao.add(notificacao);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}

		return listaNotificacao;
	}

	public boolean existeNotificacaoNaoLida(final Context context) {
		ManagerDAO manager = ParseDAO.newInstance(context);
		boolean existeNotificacao = false;
		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.RawQuery query = acesso.new RawQuery();
			query.entradaSql = "SELECT * FROM notificacao WHERE visualizada = ?";
			query.entradaSelectionArgs = new String[] { Boolean.toString(false) };

			acesso.executa(manager, query, null, null, null, null);
			// The answer is whatever haCursorPronto reports for the unread filter; the rows
			// themselves are never read.
			existeNotificacao = manager.haCursorPronto();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}

		return existeNotificacao;
	}

	public void marcaComoVisualizada(final Context contexto, final String codigoDoPush) {
		ManagerDAO manager = ParseDAO.newInstance(contexto);

		ContentValues values = new ContentValues();
		values.put("visualizada", Boolean.toString(true));

		AcessoSincronizado acesso = new AcessoSincronizado();
		AcessoSincronizado.Update updateCount = acesso.new Update();
		updateCount.table = "notificacao";
		updateCount.whereClause = "codigoDoPush = ? ";
		updateCount.whereArgs = new String[] { codigoDoPush };
		updateCount.values = values;

		try {
			// The update runs in the last operation slot, and errors are printed, not thrown, so a
			// missing code fails silently.
			acesso.executa(manager, null, null, null, null, updateCount);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}
	}

	/**
	 * Walks every notification, loads its profile by idPerfil and merges duplicates in a map keyed
	 * by profile id, counting unread notifications. Example: profile 7 with unread, read, unread
	 * notifications gets total 1 on the first, no change on the second and 2 on the third.
	 */
	public Collection<Perfil> recuperaPerfilComNotificacao(final Context context) {
		Collection<Perfil> listaPerfil = new ArrayList<Perfil>();
		ManagerDAO manager = ParseDAO.newInstance(context);
		Map<Integer, Perfil> mapaPerfil = new HashMap<Integer, Perfil>();

		try {

			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.RawQuery query = acesso.new RawQuery();
			query.entradaSql = "SELECT * FROM notificacao";

			acesso.executa(manager, query, null, null, null, null);
			if (manager.haCursorPronto()) {
				Cursor cursor = manager.getCursor();

				if (cursor.moveToFirst()) {
					do {
						// Both values are copied from the outer cursor before the same query
						// object and manager are reused for the profile lookup.
						int idPerfil = cursor.getInt(ID_PERFIL);
						boolean visualizada = Boolean.parseBoolean(cursor.getString(VISUALIZADA));

						// Reuses the RawQuery object by overwriting its SQL and arguments for each
						// notification row.
						query.entradaSql = "SELECT * FROM PERFIL WHERE _id = ? ";
						query.entradaSelectionArgs = new String[] {"" + idPerfil};

						acesso.executa(manager, query, null, null, null, null);

						if (manager.haCursorPronto()) {

							Cursor cursorPerfil = manager.getCursor();

							if (cursorPerfil.moveToFirst()) {
								Perfil perfil = PerfilDAO.getInstance().getPerfilByCursor(cursorPerfil);

								if (!mapaPerfil.containsKey(perfil.getId())) {
									if (!visualizada) {
										// For a profile first seen through a viewed notification,
										// the total stays at whatever getPerfilByCursor set.
										perfil.setTotalNotificacao(1);
									}

									mapaPerfil.put(perfil.getId(), perfil);
								} else {
									if (!visualizada) {
										mapaPerfil.get(perfil.getId()).setTotalNotificacao(mapaPerfil.get(perfil.getId()).getTotalNotificacao() + 1);
									}
								}
							}
						}
					} while (cursor.moveToNext());
					// Only set when the outer cursor had rows; otherwise the empty ArrayList is
					// returned. HashMap values come in no set order.
					listaPerfil = mapaPerfil.values();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}

		return listaPerfil;
	}

	public List<Notificacao> getListaNotificacaoByIdPerfil(final Context context, int idPerfil) {
		List<Notificacao> listaNotificacao = new ArrayList<Notificacao>();
		ManagerDAO manager = ParseDAO.newInstance(context);

		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.RawQuery query = acesso.new RawQuery();
			query.entradaSql = "SELECT * FROM notificacao WHERE idPerfil = ?";
			query.entradaSelectionArgs = new String[] {"" + idPerfil};

			acesso.executa(manager, query, null, null, null, null);
			if (manager.haCursorPronto()) {
				Cursor cursor = manager.getCursor();

				if (cursor.moveToFirst()) {
					do {
						Notificacao notificacao = buildNotificacao(cursor);
						listaNotificacao.add(notificacao);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}

		return listaNotificacao;
	}

	public void removeAll(final Context context, int idPerfil) {
		ManagerDAO manager = ParseDAO.newInstance(context);

		try {
			AcessoSincronizado acesso = new AcessoSincronizado();

			AcessoSincronizado.ExecSQL execSQL = acesso.new ExecSQL();
			// Raw DELETE via ExecSQL in the third slot; the profile id is bound as text.
			execSQL.sql = "DELETE FROM notificacao WHERE idPerfil = ?";
			execSQL.bindArgs = new String[] {"" + idPerfil};
			acesso.executa(manager, null, null, execSQL, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}
	}

	public void limpaNotificacaoExpirada(final Context context, final String dataAtual) {

		ManagerDAO manager = ParseDAO.newInstance(context);

		try {
			StringBuilder filtro = new StringBuilder();
			// SQLite DATETIME gives text of the form YYYY-MM-DD HH:MM:SS and the comparison is
			// textual, so dataAtual must use that same form to order correctly. Rows whose limit
			// cannot be parsed give NULL and are not deleted.
			filtro.append("DATETIME(dataLimiteVisualizacao) < ?");
			String[] filtroValores = new String[]{dataAtual};

			AcessoSincronizado acesso = new AcessoSincronizado();
			AcessoSincronizado.Delete delete = acesso.new Delete();
			delete.table = "notificacao";
			delete.whereClause = filtro.toString();
			delete.whereArgs = filtroValores;

			acesso.executa(manager, null, null, null, delete, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.close();
		}

	}
}
