/*
 * Ties the shared BaseDAO persistence code to the app's SQLite database by handing it a
 * MinhasFinancasDBHelper. It also publishes the category table's column names through one shared
 * COLUNAS instance.
 */
package br.com.bb.android.minhasfinancas.persistencia.category;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;
import br.com.bb.android.minhasfinancas.persistencia.MinhasFinancasDBHelper;

public class CategoryDAO extends BaseDAO {
    public static final CategoryColumns COLUNAS = new CategoryColumns();
    private MinhasFinancasDBHelper dbHelper;

    public CategoryDAO(Context context) {
        // Each DAO instance builds its own helper from the context it is given, and getDBHelper
        // returns that same helper on every call.
        this.dbHelper = new MinhasFinancasDBHelper(context);
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return this.dbHelper;
    }

    public static final class CategoryColumns implements Columns {

        public final String ID = "_id";
        public final String CODIGO_CATEGORIA = "codigoCategoriaTransacao";
        public final String CODIGO_GRUPO = "codigoGrupoCategoria";
        public final String NOME = "nomeCategoriaTransacao";
        public final String INDICADOR_PADRAO_SISTEMA = "indicadorCategoriaPadraoSistema";
        public final String AGENCIA = "agencia";
        public final String CONTA = "conta";

        @Override
        public String[] toStringArray() {
            // Only the first five names go into the array. AGENCIA and CONTA are declared as
            // fields but are not part of it.
            return new String[]{
                    ID,
                    CODIGO_CATEGORIA,
                    CODIGO_GRUPO,
                    NOME,
                    INDICADOR_PADRAO_SISTEMA};
        }
    }
}
