/*
 * Stores and reads the definitions parsed elsewhere in one SQLite database file named BBCode:
 * screen fields per transaction, masks, field types, transaction titles, code-to-name maps and
 * version keys. Each method that touches the database gets a fresh DAO from newInstance, does its
 * work and closes that DAO in a finally block. All those DAOs share one lazily created DBHelper.
 * Every static method except copiaBaseEmbarcada is synchronized on the class, so such calls from
 * different threads run one at a time. Bulk inserts each run inside one database transaction.
 * buildTransacao joins each campo row with its tipo_campo and mascara rows, and
 * getTransacaoPorCodigo wraps that list with the transaction's code and title.
 */
package br.com.bb.android.bbcode.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Versao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemFields;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemMascara;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransacao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransactions;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemVersao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.Transacao;

import logging.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBCodeDAO extends BaseDAO {

	private final static String TAG = BBCodeDAO.class.getSimpleName();
	
	/**
	 * Helper shared by every BBCodeDAO instance; it stays null until the first newInstance call
	 * creates it from that call's Context.
	 */
	private static DBHelper DB_HELPER;

	private BBCodeDAO() {
		super();
	}

	/**
	 * Only the first call's Context builds the helper, and later calls reuse it and just return a
	 * new DAO object. Synchronization keeps two racing first calls from creating two helpers.
	 */
	protected static synchronized BBCodeDAO newInstance(final Context ctx) {
		if (DB_HELPER == null)
			DB_HELPER = new DBHelper(ctx);
		
		return new BBCodeDAO();
	}

	// ITEMTRANSACAO

	public static synchronized void insereListaCampos(final Context ctx, final List<ItemTransacao> lista,
			String codigoTransacao) {
		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// Each ItemTransacao becomes one campo row tagged with codigoTransacao, which is the
			// value buildTransacao later filters on.
			for (int i = 0; i < lista.size(); i++) {
				ItemTransacao item = lista.get(i);
				ContentValues values = null;

				// Only the mask name and the field-type code are stored, not the whole objects;
				// buildTransacao resolves them again from the mascara and tipo_campo tables.
				ItemMascara m = item.getMascara();
				String nomeMascara = null;
				if (m != null)
					nomeMascara = m.getNome();

				ItemTipoCampo itpo = item.getTipoCampo();
				String codigoTipoCampo = null;
				if (itpo != null)
					codigoTipoCampo = itpo.getCodigo();

				String temValor = null;
				String naoMostrarValorNulo = null;
				// Flags are stored as the text String.valueOf gives, so true becomes "true", while
				// a null getter result stays null in the row.
				if (item.temValor() != null)
					temValor = String.valueOf(item.temValor());
				if (item.naoMostrarValorNulo() != null)
					naoMostrarValorNulo = String.valueOf(item.naoMostrarValorNulo());

				values = new ContentValues();
				values.put("nome", item.getNome());
				values.put("tipo", item.getTipo());
				values.put("label", item.getLabel());
				values.put("canal", item.getCanal());
				values.put("temValor", temValor);
				values.put("tipoCampo", codigoTipoCampo);
				values.put("mascara", nomeMascara);
				values.put("naoMostrarValorNulo", naoMostrarValorNulo);
				values.put("codigoTransacao", codigoTransacao);
				values.put("quebraLinha", item.getQuebraLinha());

				dao.insert("campo", null, values);
			}
			// Reached only when every insert returned without throwing. An exception jumps to the
			// catch, so endTransaction runs without the success mark and the caller is not told.
			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}
	}

	public static synchronized void limpaTabela(final Context ctx, final String nomeTabela) {
		final BaseDAO dao = newInstance(ctx);
		try {
			// nomeTabela is concatenated into the statement, so it must be a plain table name such
			// as campo or mascara; errors are only logged.
			dao.execSQL("DELETE FROM " + nomeTabela + ";", new String[] {});
		} catch (final Exception e) {
			Logger.debugChunked(TAG, "Erro ao carregar campos");
		} finally {
			dao.close();
		}
	}

	public static synchronized List<ItemTransacao> buildTransacao(final String codigoTransacao, final Context ctx) {
		final BaseDAO dao = newInstance(ctx);
		List<ItemTransacao> list = new ArrayList<ItemTransacao>();
		try {
			// Reads by column position, so the campo table must keep this order: 1 nome, 2 tipo, 3
			// label, 4 canal, 5 temValor, 6 tipoCampo, 7 mascara, 8 naoMostrarValorNulo, 9
			// quebraLinha; column 0 is not read.
			Cursor curTransacao = dao.rawQuery("SELECT * FROM campo where codigoTransacao = ?",
					new String[] { codigoTransacao });
			dao.gerenciaCursor(curTransacao);
			if (curTransacao != null && curTransacao.moveToFirst()) {
				do {
					ItemTransacao item = new ItemTransacao();
					item.setNome(curTransacao.getString(1));
					item.setTipo(curTransacao.getString(2));
					item.setLabel(curTransacao.getString(3));
					item.setCanal(curTransacao.getString(4));
					item.setTemValor(curTransacao.getString(5));
					item.setQuebraLinha(curTransacao.getString(9));
					item.setNaoMostrarValorNulo(curTransacao.getString(8));
					item.setPadding(null);

					String codigoTipoCampo = curTransacao.getString(6);

					// A null tipoCampo code skips the lookup and leaves the item's field type
					// unset. When several tipo_campo rows share the code, only the first is used,
					// read as 0 codigo, 1 qntDigitos, 2 formato, 3 legenda.
					if (codigoTipoCampo != null) {
						Cursor curTipoCampo = dao.rawQuery("SELECT * FROM tipo_campo where codigo = ?",
								new String[] { codigoTipoCampo });
						dao.gerenciaCursor(curTipoCampo);
						if (curTipoCampo != null && curTipoCampo.moveToFirst()) {
							ItemTipoCampo tipocampo = new ItemTipoCampo();
							curTipoCampo.moveToFirst();
							tipocampo.setCodigo(curTipoCampo.getString(0));
							tipocampo.setFormato(curTipoCampo.getString(2));
							tipocampo.setLegenda(curTipoCampo.getString(3));
							tipocampo.setQntDigitos(curTipoCampo.getString(1));

							item.setTipoCampo(tipocampo);
						}

					}
					String nomeMascara = curTransacao.getString(7);

					// Same lookup for the mask: the first mascara row whose column 0 equals the
					// name, with column 1 holding the mask text.
					if (nomeMascara != null) {
						Cursor curMascara = dao.rawQuery("SELECT * FROM mascara where nome = ?",
								new String[] { nomeMascara });
						dao.gerenciaCursor(curMascara);
						if (curMascara != null && curMascara.moveToFirst()) {
							ItemMascara i = new ItemMascara();

							i.setNome(curMascara.getString(0));
							i.setMascara(curMascara.getString(1));

							item.setMascara(i);
						}

					}

					// Items keep the cursor's order. Any exception ends the loop and returns the
					// items built so far, or an empty list when nothing matched.
					list.add(item);
				} while (curTransacao.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			dao.close();
		}

		return list;

	}

	/**
	 * Copies the BBCode asset byte for byte over the app's database file of the same name, which
	 * is the name DBHelper opens. It reads up to 1024 bytes at a time until read returns 0 or -1.
	 * Unlike the other methods it is not synchronized and does not use newInstance, and I/O errors
	 * are only logged.
	 */
	public static void copiaBaseEmbarcada(final Context ctx) {
		// caminho do banco de dados interno
		String outFileName = "";
		if (ctx != null && !StringUtil.isEmptyString(ctx.getPackageName())) {
			outFileName = "/data/data/" + ctx.getPackageName() + "/databases/BBCode";
		}

		try { // Assegurasse de que o InputStream está acessando um arquivo no
				// diretório assets

			InputStream e = ctx.getAssets().open("BBCode");
			// The path from getDatabasePath replaces the one built above, so the Context's own
			// database location is where the copy lands.
			outFileName = ctx.getDatabasePath("BBCode").getAbsolutePath();
			// Caminho gerado pelo Context
			OutputStream o = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = e.read(buffer)) > 0) {
				o.write(buffer, 0, length);
			}
			o.flush();
			o.close();
			e.close();
		} catch (IOException e) {
			Logger.errorWithThrowable(BBCodeDAO.class.getSimpleName(), "", e);
		}
	}

	/**
	 * Looks up a code in the campos table made by createTableField. When the code is missing or
	 * the query fails, the returned ItemFields never has its code or name set.
	 */
	public static synchronized ItemFields getFieldByCode(final String codigoCampo, final Context ctx) {

		ItemFields field = new ItemFields();
		final BaseDAO dao = newInstance(ctx);
		try {
			Cursor cursorDadosTransacao = dao.rawQuery("SELECT * FROM campos where codigo = ?",
					new String[] { codigoCampo });
			dao.gerenciaCursor(cursorDadosTransacao);
			if (cursorDadosTransacao != null && cursorDadosTransacao.moveToFirst()) {
				field.setCode(cursorDadosTransacao.getString(0));
				field.setName(cursorDadosTransacao.getString(1));
			}
		} catch (Exception e) {
			Logger.debugChunked(TAG, "Erro ao carregar campo");
		} finally {
			dao.close();
		}
		return field;
	}
	
	/**
	 * Returns a Transacao with code, title and the field list from buildTransacao; when no
	 * transacao row matches, none of them is set. The nested buildTransacao call works because
	 * both methods lock the same class monitor, which Java lets the holding thread re-enter.
	 */
	public static synchronized Transacao getTransacaoPorCodigo(final String codigoTransacao, final Context ctx) {

		Transacao transaction = new Transacao();
		final BaseDAO dao = newInstance(ctx);
		try {
			Cursor cursorDadosTransacao = dao.rawQuery("SELECT * FROM transacao where codigo = ?",
					new String[] { codigoTransacao });
			dao.gerenciaCursor(cursorDadosTransacao);
			if (cursorDadosTransacao != null && cursorDadosTransacao.moveToFirst()) {
				transaction.setCodigo(cursorDadosTransacao.getString(0));
				transaction.setTitulo(cursorDadosTransacao.getString(1));
				
				List<ItemTransacao> listaTransacao = buildTransacao(codigoTransacao, ctx);
				transaction.setCampos(listaTransacao);
			}
		} catch (Exception e) {
			Logger.debugChunked(TAG, "Erro ao carregar transacao");
		} finally {
			dao.close();
		}
		return transaction;
	}

	/**
	 * Same pattern as getFieldByCode, run against the transacoes code-to-name table that
	 * insertMapTransactions fills.
	 */
	public static synchronized ItemTransactions getTransactionByCode(final String codigoTransacao, final Context ctx) {

		ItemTransactions transactions = new ItemTransactions();
		final BaseDAO dao = newInstance(ctx);
		try {
			Cursor cursorDadosTransacao = dao.rawQuery("SELECT * FROM transacoes where codigo = ?",
					new String[] { codigoTransacao });
			dao.gerenciaCursor(cursorDadosTransacao);
			if (cursorDadosTransacao != null && cursorDadosTransacao.moveToFirst()) {
				transactions.setCode(cursorDadosTransacao.getString(0));
				transactions.setName(cursorDadosTransacao.getString(1));
			}
		} catch (final Exception e) {
			Logger.debugChunked(TAG, "Erro ao carregar campo");
		} finally {
			dao.close();
		}
		return transactions;
	}

	public static synchronized boolean isCodeValidField(final Context ctx, final String code) {
		final BaseDAO dao = newInstance(ctx);
		try {

			// The lookup and cursor move run, but their outcome does not feed the returned value.
			Cursor cursorCampo = dao.rawQuery("SELECT * FROM campos where codigo = ?", new String[] { code });
			dao.gerenciaCursor(cursorCampo);
			if (cursorCampo != null) {
				cursorCampo.moveToFirst();
			}
		} catch (final Exception e) {
			Logger.debugChunked(TAG, "erro ao verificar codigo");
		} finally {
			dao.close();
		}
		// o codigo do campo e sempre aceito
		return true;
	}

	public static synchronized boolean isCodigoValido(final Context ctx, final String code) {
		// Becomes true only when at least one transacao row has this code; a null cursor or any
		// exception leaves it false.
		boolean isValid = false;
		final BaseDAO dao = newInstance(ctx);
		try {

			Cursor cursorTransaction = dao.rawQuery("SELECT * FROM transacao where codigo = ?", new String[] { code });
			dao.gerenciaCursor(cursorTransaction);
			if (cursorTransaction != null) {
				if (cursorTransaction.moveToFirst()) {
					isValid = true;
				}
			}
		} catch (final Exception e) {
			Logger.debugChunked(TAG, "erro ao verificar codigo");
		} finally {
			dao.close();
		}
		return isValid;
	}

	public static synchronized void insereListaMascaras(final Context ctx, final List<ItemMascara> lista) {
		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// One mascara row per item, holding the name and the mask text, under the same
			// transaction pattern as insereListaCampos.
			for (ItemMascara m : lista) {
				ContentValues values = new ContentValues();
				values.put("nome", m.getNome());
				values.put("mascara", m.getMascara());
				dao.insert("mascara", null, values);
			}
			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}
	}

	public static synchronized void insereListaArquivoTipoCampo(final Context ctx, final List<ItemTipoCampo> lista) {
		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// Writes the four values that buildTransacao reads back as a field type.
			for (ItemTipoCampo tc : lista) {
				ContentValues values = new ContentValues();
				values.put("codigo", tc.getCodigo());
				values.put("qntDigitos", tc.getQntDigitos());
				values.put("formato", tc.getFormato());
				values.put("legenda", tc.getLegenda());
				dao.insert("tipo_campo", null, values);
			}
			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}
	}

	public static synchronized void insereListaArquivoTransacao(final Context ctx, final List<Transacao> lista) {
		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// Only the code and title are written here; campo rows for the transaction's fields
			// come from insereListaCampos.
			for (Transacao transaction : lista) {
				ContentValues values = new ContentValues();
				values.put("codigo", transaction.getCodigo());
				values.put("titulo", transaction.getTitulo());
				dao.insert("transacao", null, values);
			}

			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}
	}

	public static synchronized void insertMapFields(final Context ctx, final HashMap<String, String> map) {

		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// Entries whose value is null or only whitespace are skipped, and keys are visited in
			// HashMap order, which is unspecified. codigo is the primary key of campos, so a key
			// already stored conflicts with the existing row.
			for (String key : map.keySet()) {
				String value = map.get(key);
				if (value != null && !value.trim().isEmpty()) {
					ContentValues values = new ContentValues();
					values.put("codigo", key);
					values.put("nome", value);
					dao.insert("campos", null, values);
				}
			}
			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}

	}

	public static synchronized void insertMapTransactions(final Context ctx, final HashMap<String, String> map) {

		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// Same filter as insertMapFields, writing into the transacoes table.
			for (String key : map.keySet()) {
				String value = map.get(key);
				if (value != null && !value.trim().isEmpty()) {
					ContentValues values = new ContentValues();
					values.put("codigo", key);
					values.put("nome", value);
					dao.insert("transacoes", null, values);
				}
			}
			dao.setTransactionSuccessful();
		} catch (Exception e) {
			// nada a fazer
		} finally {
			dao.endTransaction();
			dao.close();
		}

	}

	public static synchronized void createTableField(final Context ctx) {

		BaseDAO dao = newInstance(ctx);
		try {
			// IF NOT EXISTS makes repeated calls leave an existing table as it is. Failures are
			// rethrown after the finally block closes the DAO.
			String sqlcreate = "CREATE TABLE IF NOT EXISTS " + "\"campos\" (" + "\"codigo\" TEXT PRIMARY KEY  NOT NULL , " // 0
					+ "\"nome\" TEXT NOT NULL " + // 1
					")";
			dao.execSQL(sqlcreate, new String[] {});
		} catch (Exception e) {
			throw e;
		} finally {
			dao.close();
		}
	}

	/**
	 * Same as createTableField, for the transacoes table.
	 */
	public static synchronized void createTableTransaction(final Context ctx) {
		BaseDAO dao = newInstance(ctx);
		try {
			String sqlCreate = "CREATE TABLE IF NOT EXISTS " + "\"transacoes\" (" + "\"codigo\" TEXT PRIMARY KEY  NOT NULL , " + // 0
					"\"nome\" TEXT NOT NULL " + // 1
					")";
			dao.execSQL(sqlCreate, new String[] {});
		} catch (Exception e) {
			throw e;
		} finally {
			dao.close();
		}
	}

	/**
	 * versao is a key-value table: column 0 holds a key such as codMascara and column 1 its value.
	 * Each known key fills one ItemVersao property, unknown keys are ignored, and a repeated key
	 * keeps its last row. The single item is added even when the table is empty, with no property
	 * set. A null key throws; the catch logs it and ver comes back without the item.
	 */
	public static synchronized Versao getVersao(final Context ctx) {
		BaseDAO dao = newInstance(ctx);
		Versao ver = new Versao();
		ItemVersao item = new ItemVersao();
		try {
			Cursor curVersao = dao.rawQuery("SELECT * FROM versao", null);
			dao.gerenciaCursor(curVersao);
			if (curVersao != null) {
				while (curVersao.moveToNext()) {
					String primeiraColuna = curVersao.getString(0);
					String segundaColuna = curVersao.getString(1);

					if (primeiraColuna.equals("codDadosTela")) {
						item.setCodDadosTelas(segundaColuna);
					} else if (primeiraColuna.equals("codMascara")) {
						item.setCodMascara(segundaColuna);
					} else if (primeiraColuna.equals("codTipoCampo")) {
						item.setCodTipoCampo(segundaColuna);
					} else if (primeiraColuna.equals("codTransacoes")) {
						item.setCodTransactions(segundaColuna);
					} else if (primeiraColuna.equals("codCampos")) {
						item.setCodCampos(segundaColuna);
					} else if (primeiraColuna.equals("enderDadosTela")) {
						item.setEnderDadosTelas(segundaColuna);
					} else if (primeiraColuna.equals("enderMascara")) {
						item.setEnderMascara(segundaColuna);
					} else if (primeiraColuna.equals("enderTipoCampo")) {
						item.setEnderTipoCampo(segundaColuna);
					} else if (primeiraColuna.equals("enderTransacoes")) {
						item.setEnderTransactions(segundaColuna);
					} else if (primeiraColuna.equals("enderCampos")) {
						item.setEnderCampos(segundaColuna);
					}

				}
				ver.addVersao(item);
			}
		} catch (Exception e) {
			Logger.error(TAG, "Erro ao consultar arquivo de versao - " + e.getMessage());
		} finally {
			dao.close();
		}

		return ver;
	}

	public static synchronized void insereArquivoVersao(final Context ctx, final ItemVersao item) {

		BBCodeDAO dao = null;

		dao = newInstance(ctx);

		try {
			dao.beginTransaction();

			// One ContentValues is reused: each pair of puts replaces chave and valor before the
			// next insert, giving ten rows in all. Null campos and transacoes codes and addresses
			// are stored as "0", while the other six values may be stored as null.
			final ContentValues values = new ContentValues();

			values.put("chave", "codDadosTela");
			values.put("valor", item.getCodDadosTelas());

			dao.insert("versao", null, values);

			values.put("chave", "codMascara");
			values.put("valor", item.getCodMascara());
			dao.insert("versao", null, values);

			values.put("chave", "codTipoCampo");
			values.put("valor", item.getCodTipoCampo());
			dao.insert("versao", null, values);

			values.put("chave", "codCampos");
			values.put("valor", item.getCodCampos() == null ? "0" : item.getCodCampos());
			dao.insert("versao", null, values);

			// transaction
			values.put("chave", "codTransacoes");
			values.put("valor", item.getCodTransactions() == null ? "0" : item.getCodTransactions());
			dao.insert("versao", null, values);

			values.put("chave", "enderDadosTela");
			values.put("valor", item.getEnderDadosTelas());
			dao.insert("versao", null, values);

			values.put("chave", "enderMascara");
			values.put("valor", item.getEnderMascara());
			dao.insert("versao", null, values);

			values.put("chave", "enderTipoCampo");
			values.put("valor", item.getEnderTipoCampo());
			dao.insert("versao", null, values);

			// fields
			values.put("chave", "enderCampos");
			values.put("valor", item.getEnderCampos() == null ? "0" : item.getEnderCampos());
			dao.insert("versao", null, values);

			// Transactions
			values.put("chave", "enderTransacoes");
			values.put("valor", item.getEnderTransactions() == null ? "0" : item.getEnderTransactions());
			dao.insert("versao", null, values);

			dao.setTransactionSuccessful();
		} catch (final Exception e) {
			Logger.debugChunked(TAG, "Erro ao inserir versao");
		} finally {
			dao.endTransaction();
			dao.close();
		}
	}
	
	/**
	 * Opens database BBCode at version 1 and creates no tables. In this class only
	 * createTableField and createTableTransaction issue CREATE statements, and copiaBaseEmbarcada
	 * supplies a prebuilt file under the same name.
	 */
	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context ctx) {
			super(ctx, "BBCode", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	
	}
	
	@Override
	public SQLiteOpenHelper getDBHelper() {
		// Null until newInstance has run once.
		return DB_HELPER;
	}	

}
