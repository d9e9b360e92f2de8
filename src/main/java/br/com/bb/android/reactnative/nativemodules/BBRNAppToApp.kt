/*
 * React Native module that lets JavaScript end the current activity and return a result to its
 * caller. sendResult reads returnCode and returnMessage from the options map. It maps the code to
 * an Activity result and sets an intent carrying the code and message, then finishes the activity.
 */
package br.com.bb.android.reactnative.nativemodules

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class BBRNAppToApp(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val RETURN_CODE = "returnCode"
        private const val RETURN_MESSAGE = "returnMessage"
        private const val CODE = "code"
        private const val DATA = "data"
        private const val ERROR_MESSAGE_PARAMS = "Parâmetros inválidos"
        private const val SUCCESS_CODE = 0
        private const val UNKNOWN_ERROR_CODE = 999
    }

    private fun getParameters(options: ReadableMap): Pair<Int,String?> {
        // A missing returnCode becomes 999, which maps to RESULT_CANCELED.
        val returnCode = if(options.hasKey(RETURN_CODE)) options.getInt(RETURN_CODE) else UNKNOWN_ERROR_CODE
        val returnMessage = if(options.hasKey(RETURN_MESSAGE)) options.getString(RETURN_MESSAGE) else ""

        return Pair(returnCode, returnMessage)
    }

    /**
     * Only code 0 counts as success, so {returnCode: 0} gives RESULT_OK and {returnCode: 5} gives
     * RESULT_CANCELED.
     */
    private fun getResultCode(code: Int) = if(code == SUCCESS_CODE) Activity.RESULT_OK else Activity.RESULT_CANCELED

    private fun sendResultIntent(code: Int, data: String?) {
        val resultIntent = Intent().apply {
            putExtra(CODE, code)
            // The "data" extra carries the returnMessage passed in by sendResult.
            putExtra(DATA, data)
        }

        // With no current activity, both calls are skipped, yet the promise is still resolved.
        reactApplicationContext.currentActivity?.setResult(getResultCode(code), resultIntent)
        reactApplicationContext.currentActivity?.finish()
    }

    override fun getName(): String =  "BBRNAppToApp"

    @ReactMethod
    fun sendResult(data: String? = null, options: ReadableMap? = null, promise: Promise) {
        options?.let {
            try {
                val (returnCode, returnMessage) = getParameters(it)
                sendResultIntent(returnCode, returnMessage)
                promise.resolve(null)
            } catch (e: Exception) {
                promise.reject(UNKNOWN_ERROR_CODE.toString(), "Falha ao enviar resultado: ${e.message}")
            }
        } ?: promise.reject(UNKNOWN_ERROR_CODE.toString(), ERROR_MESSAGE_PARAMS)
    }

}
