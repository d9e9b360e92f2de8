/*
 * Stores and reads transaction categories in the SQLite table categorias, scoped to the branch and
 * account of the client logged into ApplicationSession. Each operation opens its own CategoryDAO,
 * runs one statement and closes the DAO in a finally block. Query cursors are registered with the
 * DAO through gerenciaCursor, and each row becomes a CategoryItem through buildCategoryItem. Write
 * failures are wrapped into the repository's checked exceptions, while the list methods log errors
 * and return whatever rows they collected. Deleting a category also moves its entries, through
 * EntrySqlite, to the category whose code is 0.
 */
package br.com.bb.android.minhasfinancas.persistencia.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.session.SessionClientAccount;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.persistencia.DataRepositoryI;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;

import java.util.ArrayList;
import java.util.List;

public class CategorySqlite implements DataRepositoryI<CategoryItem> {
	private static final String TAG = CategorySqlite.class.getSimpleName();
	
	public static int idInsertedCategory = -1;

	private static CategorySqlite instance = null;

	/**
	 * Replaced on every getInstance call and used both to build each CategoryDAO and to read error
	 * messages from resources.
	 */
	private Context context;

	private CategorySqlite() {

	}

	/**
	 * The shared instance is created once, but its context is overwritten on every call, so all
	 * later operations use the context passed most recently.
	 */
	public static CategorySqlite getInstance(Context context) {

		if (instance == null) {
			instance = new CategorySqlite();
		}

		instance.context = context;

		return instance;
	}

	@Override
	public CategoryItem insert(CategoryItem item) throws CouldNotInsertException {

		if (item == null) {
			throw new CouldNotInsertException(context.getResources()
					.getString(R.string.message_null_entry), null);
		}

		// One DAO serves the whole call and is closed in finally, whether the insert succeeds or
		// throws.
		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {

			insertRecebendoDAO(item, categoriaDAO);

		} catch (IllegalStateException e) {
			throw new CouldNotInsertException(e.getMessage(), e);
		} catch (Exception e) {
			throw new CouldNotInsertException(e.getMessage(), e);
		} finally {
			categoriaDAO.close();
		}

		return item;
	}

	@Override
	public void insert(List<CategoryItem> itens) throws CouldNotInsertException {

		// An empty list is rejected in the same way as null, with the same null-entry message.
		if (itens == null || itens.isEmpty()) {
			throw new CouldNotInsertException(context.getResources()
					.getString(R.string.message_null_entry), null);
		}
		
		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {
			
			// All items share one DAO, and the loop stops at the first failure, so items after the
			// failing one are never attempted.
			for (CategoryItem categoriaItemASerInserido : itens) {
				insertRecebendoDAO(categoriaItemASerInserido, categoriaDAO);
			}
			
		} catch (IllegalStateException e) {
			throw new CouldNotInsertException(e.getMessage(), e);
		} catch (Exception e) {
			throw new CouldNotInsertException(e.getMessage(), e);
		} finally {
			categoriaDAO.close();
		}
	}
	
	/**
	 * Shared by both insert overloads. The caller owns the DAO and closes it. Branch and account
	 * come from the logged session after StringUtil.removeDigit and are stored as integers, so a
	 * value such as "01234" is stored as 1234.
	 */
	private CategoryItem insertRecebendoDAO(CategoryItem categoria, CategoryDAO categoriaDao) throws CouldNotInsertException, IllegalStateException {
		
		if (categoria == null) {
			throw new CouldNotInsertException(context.getResources()
					.getString(R.string.message_null_entry), null);
		}

		SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
		String ag = StringUtil.removeDigit(conta.getClientBranch());
		String cc = StringUtil.removeDigit(conta.getAccountNumber());

		ContentValues values = new ContentValues();
		values.put("codigoCategoriaTransacao", Integer.valueOf(categoria.getCodigoCategoriaTransacao()));
		values.put("codigoGrupoCategoria", Integer.valueOf(categoria.getCodigoGrupoCategoria()));
		values.put("indicadorCategoriaPadraoSistema", categoria.getIndicadorCategoriaPadraoSistema());
		values.put("nomeCategoriaTransacao", categoria.getNomeCategoriaTransacao());
		values.put("agencia", Integer.valueOf(ag));
		values.put("conta", Integer.valueOf(cc));

		// insertOrThrow is expected to raise on failure, and insert then wraps that exception into
		// CouldNotInsertException.
		categoriaDao.insertOrThrow("categorias", null, values);

		return categoria;
	}	
	
	@Override
	public CategoryItem delete(CategoryItem item) throws CouldNotDeleteException {

		if (item == null) {
			throw new CouldNotDeleteException(context.getResources()
					.getString(R.string.message_null_entry), null);
		}

		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {

			// comando SQL
			SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
			// The match covers code, branch and account, so a category with the same code that
			// belongs to another account is left untouched. The arguments go through
			// Integer.valueOf, so "0123" becomes "123" and matches the integer that
			// insertRecebendoDAO stored.
			String where = "codigoCategoriaTransacao" + " = ?"
					+ " AND " + "agencia" + " = ?"
					+ " AND " + "conta" + " = ?";
			// valores que substituem o '?' no comando
			String[] whereArgs = new String[] { String.valueOf(item.getCodigoCategoriaTransacao()),
					String.valueOf(Integer.valueOf(StringUtil.removeDigit(conta.getClientBranch()))),
					String.valueOf(Integer.valueOf(StringUtil.removeDigit(conta.getAccountNumber()))) };
			// executa a exclusao
			int retorno = categoriaDAO.delete("categorias", where, whereArgs);
			// Raised inside the try, so the catch below wraps it again in a second
			// CouldNotDeleteException that has this one as its cause.
			if (retorno <= 0) {
				throw new CouldNotDeleteException(context.getResources()
						.getString(R.string.message_entry_not_found), null);
			}

			// lancamentos da categoria excluida passam para a categoria 0
			CategoryItem categoriaSemCategoria = getById(0);
			// getById(0) opens its own DAO while this one is still open. If it throws, the
			// exception is wrapped into CouldNotDeleteException after the category row has already
			// been deleted.
			EntrySqlite entradaSqlite = EntrySqlite.getInstance(context);
			entradaSqlite.changeCategory(item, categoriaSemCategoria);

		} catch (Exception e) {
			throw new CouldNotDeleteException(e.getMessage(), e);
		} finally {
			categoriaDAO.close();
		}

		return item;
	}

	/**
	 * Apaga todas as categorias.
	 * @throws CouldNotDeleteException
	 */
	public void deleteAll() throws CouldNotDeleteException {
		// The delete has no where clause, so it removes the rows of every branch and account, not
		// only the logged one.
		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {
			categoriaDAO.delete("categorias", null, null);
		} catch (Exception e) {
			BBLog.e(TAG, "Delete " + e.toString());
			throw new CouldNotDeleteException(e.getMessage(), e.getCause());
		} finally {
			categoriaDAO.close();
		}
	}

	@Override
	public CategoryItem update(CategoryItem item) throws CouldNotUpdateException {

		return null;
	}

	/**
	 * Converts the code to a string so it can be bound as the query parameter.
	 */
	public CategoryItem getById(int id) throws CouldNotFindException {
		return getById(String.valueOf(id));
	}

	/**
	 * Obtem a categoria pelo codigo, gerenciando o cursor pelo dao.
	 */
	@Override
	public CategoryItem getById(String id) throws CouldNotFindException {

		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {

			// Filters on the code only, not on branch or account, so when several accounts store
			// the same code the first row the cursor returns is used.
			String selectQuery = "SELECT * FROM " + "categorias"
					+ " WHERE " + "codigoCategoriaTransacao" + " = ?";

			Cursor c = categoriaDAO.rawQuery(selectQuery, new String[] { id });
			categoriaDAO.gerenciaCursor(c);

			if (c.moveToFirst()) {
				return buildCategoryItem(c);
			} else {
				// Raised inside the try, so the catch below logs it and throws a new
				// CouldNotFindException with the same message.
				throw new CouldNotFindException("Categoria não encontrada.", null);
			}
		} catch (Exception e) {
			BBLog.e(getClass().getSimpleName(), " findById " + e.toString());

			throw new CouldNotFindException(e.getMessage(), e.getCause());
		} finally {
			categoriaDAO.close();
		}
	}

	@Override
	public List<CategoryItem> list() {
		// Passing null drops the group filter, so every group of the logged account is listed.
		return list(null);
	}
	
	/**
	 * Lista as categorias mantidas na base para a agencia e conta do titular logado.
	 * 
	 * @param codigoGrupo - pode ser nulo.
	 * @return Lista de categorias da base de dados.
	 */
	public List<CategoryItem> list(Integer codigoGrupo) {
		CategoryDAO categoriaDAO = new CategoryDAO(context);
		List<CategoryItem> categorias = new ArrayList<CategoryItem>();

		try {

			SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
				
			// With a group argument such as 3, the clause AND codigoGrupoCategoria = 3 is
			// appended. Rows are ordered by group and then by name, using Android's locale-aware
			// LOCALIZED collation.
			String selectQuery = "SELECT * FROM " + "categorias"
					+ " WHERE " + "agencia" + " = "
					+ StringUtil.removeDigit(conta.getClientBranch())
					+ " AND " + "conta" + " = "
					+ StringUtil.removeDigit(conta.getAccountNumber())
					+ (codigoGrupo != null ? " AND " + "codigoGrupoCategoria" + " = " + codigoGrupo : "")
					+ " ORDER BY " + "codigoGrupoCategoria"
					+ ", " + "nomeCategoriaTransacao"
					+ " COLLATE LOCALIZED";

			Cursor c = categoriaDAO.rawQuery(selectQuery, null);
			categoriaDAO.gerenciaCursor(c);

			if (c.moveToFirst()) {
				do {
					categorias.add(buildCategoryItem(c));
				} while (c.moveToNext());

			}
		} catch (IllegalStateException e) {
			BBLog.e(TAG, "Falha ao obter conta.", e);
		} catch (Exception e) {
			BBLog.e(TAG, "Erros ao executar consulta de categorias.");
		} finally {
			categoriaDAO.close();
		}

		return categorias;
	}

	public List<CategoryItem> listSelecionaveis() {
		return listSelecionaveis(null);
	}

	public List<CategoryItem> listSelecionaveis(String naturezaCreditoDebito) {
		//Criando estrutura de lista dinamica para armazenar as categorias iteradas.
		List<CategoryItem> lista = new ArrayList<CategoryItem>();
		
		//Criando uma instancia do banco de dados
		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {
			SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
			StringBuilder builder = new StringBuilder();
			builder.append("SELECT * FROM ");
			builder.append("categorias");
			builder.append(" WHERE ");
			builder.append("agencia");
			builder.append(" = ");
			builder.append(StringUtil.removeDigit(conta.getClientBranch()));
			builder.append(" AND ");
			builder.append("conta");
			builder.append(" = ");
			builder.append(StringUtil.removeDigit(conta.getAccountNumber()));
			builder.append(" AND ");
			builder.append("codigoGrupoCategoria");
			// credito: somente grupo 1; debito: grupos acima de 1; sem natureza: todos os grupos positivos
			builder.append("C".equals(naturezaCreditoDebito) ? " = 1 " : ("D".equals(naturezaCreditoDebito) ? " > 1 " : " > 0 "));
			// Group 12 is always excluded. For example, "D" yields groups 2 to 11 and 13 upward.
			// Any other value, including null or a lowercase "c", falls into the > 0 case.
			builder.append(" AND ");
			builder.append("codigoGrupoCategoria");
			builder.append(" NOT IN (");
			builder.append(12);
			builder.append(") ");
			builder.append(" ORDER BY ");
			builder.append("codigoGrupoCategoria");
			builder.append(", ");
			builder.append("nomeCategoriaTransacao");
			builder.append(" COLLATE LOCALIZED");
			
			String selectQuery = builder.toString();
			
			Cursor c = categoriaDAO.rawQuery(selectQuery, null);
			categoriaDAO.gerenciaCursor(c);

			if (c.moveToFirst()) {
				do {
					lista.add(buildCategoryItem(c));
				} while (c.moveToNext());

			}
		} catch (IllegalStateException e) {
			BBLog.e(TAG, "Falha ao obter conta.", e);
		} catch (Exception e) {
			BBLog.e(getClass().getSimpleName(), "listar " + e.toString());
		} finally {
			categoriaDAO.close();
		}

		return lista;
	}
		
	public List<CategoryItem> listCategoryById(int id) {
		return listCategoryById(String.valueOf(id));
	}
	
	/**
	 * Lista as categorias pertencentes a um grupo de categoria conforme
	 * o id desse grupo informado como parametro.
	 * 
	 * @param codigoGrupoCategoria
	 * @return lista de categorias correspondente ao grupo.
	 */
	public List<CategoryItem> listCategoryById(String codigoGrupoCategoria) {
		List<CategoryItem> lista = new ArrayList<CategoryItem>();
		// The group code is bound as a parameter, while branch and account are written into the
		// SQL text.
		String[] selectionArgs= new String[]{codigoGrupoCategoria};

		CategoryDAO categoriaDAO = new CategoryDAO(context);

		// Read outside the try, so an exception from the session lookup reaches the caller, unlike
		// in the other list methods.
		SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
		
		try {
			
			String selectQuery = "SELECT * FROM " + "categorias"
					+ " WHERE "
					+ "agencia"
					+ " = "
					+ StringUtil.removeDigit(conta.getClientBranch()) 
					+ " AND "
					+ "conta"
					+ " = "
					+ StringUtil.removeDigit(conta.getAccountNumber()) 
					+ " AND "
					+ "codigoGrupoCategoria"
					+ " = ?  "
					+ "ORDER BY " 
					+ "nomeCategoriaTransacao"
					+ " COLLATE LOCALIZED";
			
			Cursor c = categoriaDAO.rawQuery(selectQuery, selectionArgs);
			categoriaDAO.gerenciaCursor(c);

			if (c.moveToFirst()) {
				do {
					lista.add(buildCategoryItem(c));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			BBLog.e(getClass().getSimpleName(), "listCategoryById " + e.toString());
		} finally {
			categoriaDAO.close();
		}
		return lista;

	}	
	
	/**
	 * Lista os codigos para os grupos de categorias registrados no banco de dados
	 * para o titular logado.
	 * @return - retorna uma lista de inteiros relativos aos grupos cadastrados.
	 */
	public List<Integer> listCodigosGruposDeCategoriasExistentesSelecionaveis() {
		return listCodigosGruposDeCategoriasExistentesSelecionaveis(null);		
	}
	
	/**
	 * The query ignores the nature argument and returns the distinct positive group codes in
	 * ascending order. The nature filter is applied afterwards in Java, and group 12 is not
	 * excluded here.
	 */
	public List<Integer> listCodigosGruposDeCategoriasExistentesSelecionaveis(String naturezaCreditoDebito) {
		List<Integer> lista = new ArrayList<Integer>();

		CategoryDAO categoriaDAO = new CategoryDAO(context);

		try {
			SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();
			String selectQuery = "SELECT distinct " 
					+ "codigoGrupoCategoria"
					+ " FROM " 
					+ "categorias" 
					+ " WHERE " 
					+ "agencia"  
					+ " = "
					+ StringUtil.removeDigit(conta.getClientBranch())
					+ " AND "
					+ "conta"  
					+ " = "
					+ StringUtil.removeDigit(conta.getAccountNumber())	
					+ " AND "
					+ "codigoGrupoCategoria"
					+ " > 0 "
					+ " ORDER BY " 
					+ "codigoGrupoCategoria";
			Cursor c = categoriaDAO.rawQuery(selectQuery, null);
			categoriaDAO.gerenciaCursor(c);

			if (c.moveToFirst()) {
				do {
					// Column 0 is the only column selected, the distinct group code.
					lista.add(Integer.valueOf(c.getInt(0)));
				} while (c.moveToNext());
			}
		} catch (IllegalStateException e) {
			BBLog.e(TAG, "Falha ao obter conta.", e);
		} catch (Exception e) {
			BBLog.e(getClass().getSimpleName(), "listCategoryGroup " + e.toString());
		} finally {
			categoriaDAO.close();
		}
		
		//Filtrando a lista para atender a descrição dos grupos no perfil de despesa/receita
		if("C".equals(naturezaCreditoDebito)) {
			// For credit, a list such as [1, 3, 5] becomes [1]. If group 1 is absent, for example
			// [3, 5], the list is returned unchanged.
			if(lista.contains(Integer.valueOf(1))) {
				lista.clear();
				lista.add(Integer.valueOf(1));
			}
		}else if("D".equals(naturezaCreditoDebito)) {
			// Because i is an Integer, remove(i) removes by value, not by index, so [1, 3, 5]
			// becomes [3, 5]. The break ends the loop right after the list is modified, before the
			// iterator moves on.
			for (Integer i : lista) {
				if (i == 1) {
					lista.remove(i);
					break;
				}
			}
		}
		
		return lista;
	}
	
	/**
	 * Monta objeto categoria a partir da linha atual do cursor.
	 * @param c
	 * @return categoria
	 */
	private CategoryItem buildCategoryItem(Cursor c) {
		CategoryItem item = new CategoryItem();
		
		// Columns are looked up by name, so the order of columns returned by SELECT * does not
		// matter. The agencia and conta columns are not copied into the item.
		item.setCodigoCategoriaTransacao(c.getInt(c.getColumnIndex("codigoCategoriaTransacao")));
		item.setCodigoGrupoCategoria(c.getInt(c.getColumnIndex("codigoGrupoCategoria")));
		item.setIndicadorCategoriaPadraoSistema(c.getString(c.getColumnIndex("indicadorCategoriaPadraoSistema")));
		item.setNomeCategoriaTransacao(c.getString(c.getColumnIndex("nomeCategoriaTransacao")));
		
		return item;
	}

}
