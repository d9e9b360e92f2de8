/*
 * Empties every table listed by Tabelas, deleting all rows while keeping the tables, through a
 * short-lived MinhasFinancasDBHelper that is closed afterwards.
 */
package br.com.bb.android.minhasfinancas.persistencia

import android.content.Context
import br.com.bb.android.minhasfinancas.utils.constantes.Tabelas
import logging.Logger
import java.lang.ref.WeakReference

class TabelasMinhasFinancasSqlite(context: Context) {

    /**
     * Held weakly so this object doesn't keep the Context alive; once the Context is collected,
     * limparTabelas does nothing.
     */
    private val mContext: WeakReference<Context?> = WeakReference(context)

    private fun limparTabelas(nomesTabelas: List<String>) {
        this.mContext.get()?.let {
            val dbHelper = MinhasFinancasDBHelper(it)
            try {
                val sqLiteDatabase = dbHelper.writableDatabase

                nomesTabelas.forEach { nome ->
                    sqLiteDatabase.delete(nome, null, null)
                }
            } catch (e: Exception) {
                Logger.error(TAG, e.message)
            } finally {
                dbHelper.close()
            }
        }
    }

    fun apagarTodas() {
        this.limparTabelas(Tabelas.listarTodas())
    }

    companion object {
        val TAG: String = TabelasMinhasFinancasSqlite::class.java.simpleName
    }
}
