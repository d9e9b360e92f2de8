/*
 * Opens the app's SQLite database at version 11 and creates its three tables on first open. The
 * columns of categorias are spelled out here, while GruposCategorias and lancamentos take their
 * column definitions from the DAO COLUNAS lists.
 */
package br.com.bb.android.minhasfinancas.persistencia

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import br.com.bb.android.minhasfinancas.persistencia.category.CategoryDAO
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryDAO
import br.com.bb.android.minhasfinancas.persistencia.group.GroupDAO

class MinhasFinancasDBHelper(mContext: Context?) : SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        //
        // Constantes do objeto
        //
        private val TAG = MinhasFinancasDBHelper::class.java.simpleName

        //
        // Caracteristicas do banco de dados
        //
        private const val DATABASE_NAME = "MinhasFinancas.db"
        private const val DATABASE_VERSION = 11
    }

    var mContext: Context? = mContext

    //
    // Métodos S.Q.L
    //
    override fun onCreate(db: SQLiteDatabase) {
        val categoria = CategoryDAO.COLUNAS
        db.execSQL("CREATE TABLE IF NOT EXISTS categorias (${categoria.ID} INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "${categoria.CODIGO_CATEGORIA} INTEGER, ${categoria.CODIGO_GRUPO} INTEGER, ${categoria.NOME} TEXT, "
                + "${categoria.INDICADOR_PADRAO_SISTEMA} TEXT, ${categoria.AGENCIA} INTEGER, ${categoria.CONTA} INTEGER)")
        // The joined strings must already be full column definitions with types, since nothing is
        // added to them here; only lancamentos gets an _id key put in front.
        db.execSQL("CREATE TABLE IF NOT EXISTS GruposCategorias (${GroupDAO.COLUNAS.toStringArray().joinToString(", ")})")
        db.execSQL("CREATE TABLE IF NOT EXISTS lancamentos (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "${EntryDAO.COLUNAS.toStringArray().joinToString(", ")})")
    }

    /**
     * Empty, so raising DATABASE_VERSION on an installed app changes no table, because
     * SQLiteOpenHelper calls this instead of onCreate for an existing database.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    fun setContext(context: Context) {
        this.mContext = context
    }
}
