/*
 * Keeps the local SQLite access for transaction category groups: GroupDAO inherits its query,
 * insert, delete and close operations from BaseDAO and only supplies the app's database helper.
 * The nested CategoryColumns holds the column names used by the group table, and every caller
 * reads them through the shared COLUNAS instance.
 */
package br.com.bb.android.minhasfinancas.persistencia.group;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;
import br.com.bb.android.minhasfinancas.persistencia.MinhasFinancasDBHelper;

public class GroupDAO extends BaseDAO {

	
	/**
	 * Shared instance, so column names are written in one place and read everywhere as
	 * GroupDAO.COLUNAS.X.
	 */
	public static final CategoryColumns COLUNAS = new CategoryColumns();
	/**
	 * Each GroupDAO opens its own helper, so callers create one DAO per operation and close it
	 * when done.
	 */
	private MinhasFinancasDBHelper dbHelper;

	/**
	 * Construtor padrão da classe.
	 * 
	 * @param context
	 */
	public GroupDAO(Context context) {
		dbHelper = new MinhasFinancasDBHelper(context);
	}
	

	@Override
	protected SQLiteOpenHelper getDBHelper() {
		// BaseDAO reaches the database through this helper; returning null here would leave it
		// with no connection.
		return dbHelper;
	}
	
	
	
	/**
	 * Classe estática para guardar os nomes de cada das colunas da entidade.
	 * 
	 */
	public static final class CategoryColumns implements Columns {

		public final String CODIGO_GRUPO_CATEGORIA_TRANSACAO;
		public final String NOME_GRUPO_CATEGORIA_TRANSACAO;
		public final String CODIGO_COR_GRUPO_CATEGORIA;
		public final String CODIGO_ALPHA_COR_GRUPO_CATEGORIA;
		public final String ICON;
	
		public CategoryColumns() {
			this.CODIGO_GRUPO_CATEGORIA_TRANSACAO   = "codigoGrupoCategoriaTransacao";
			// The name field is stored under the column "codigoGrupoCategoria"; readers and
			// writers must use this constant rather than a literal.
			this.NOME_GRUPO_CATEGORIA_TRANSACAO     = "codigoGrupoCategoria";
			this.CODIGO_COR_GRUPO_CATEGORIA         = "codigoCorGrupoCategoria";
			this.CODIGO_ALPHA_COR_GRUPO_CATEGORIA   = "alpha";
			this.ICON								= "icon";
		}

		@Override
		public String[] toStringArray() {
			// Column order follows the field declarations; the alpha column is included here even
			// though GroupSqlite neither reads nor writes it.
			return new String[] {
					CODIGO_GRUPO_CATEGORIA_TRANSACAO,
					NOME_GRUPO_CATEGORIA_TRANSACAO,
					CODIGO_COR_GRUPO_CATEGORIA, 
					CODIGO_ALPHA_COR_GRUPO_CATEGORIA,
					ICON};
		}
	}

}
