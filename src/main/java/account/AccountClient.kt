package account

import android.content.Context
import app.util.AppInfoHelper
import logging.Logger

/**
 * Consulta as contas guardadas no aparelho.
 */
class AccountClient {

    /**
     * Se há ao menos uma conta guardada no aparelho; uma falha na consulta conta como nenhuma.
     */
    fun hasAccount(context: Context): Boolean {
        return try {
            AppInfoHelper.listAccountsBasic(context).isNotEmpty()
        } catch (e: RuntimeException) {
            Logger.errorWithThrowable(TAG, "Falha ao listar as contas", e)
            false
        }
    }

    companion object {
        private const val TAG = "AccountClient"
    }
}
