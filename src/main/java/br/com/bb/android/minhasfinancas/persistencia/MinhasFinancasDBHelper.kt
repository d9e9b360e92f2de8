package br.com.bb.android.minhasfinancas.persistencia

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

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
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    fun setContext(context: Context) {
        this.mContext = context
    }
}
