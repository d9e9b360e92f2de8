package analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Classe utilitária responsável por rastrear ações e telas dentro do app,
 * integrando o Firebase Analytics e o Adjust SDK.
 */
class AnalyticsTracker2 {

    companion object {

        /**
         * Armazena parâmetros adicionais recebidos por [storeParameters].
         */
        private var parameters: Map<String, String>? = null

        /**
         * Replaces any previously stored parameters rather than merging with them. Null clears
         * them.
         */
        fun setParameters(value: Map<String, String>?) {
            parameters = value
        }

        /**
         * Rastreia o acesso a uma URL ou tela com o Adjust SDK.
         * A URL deve estar no formato definido por AdjustEventTracker.resolveEventCode.
         */
        @JvmStatic
        infix fun trackUrl(data: Map<String, String>?) {
            // Only the "url" entry is used. A null map or a missing "url" sends nothing.
            data?.let {
                data["url"]?.apply {
                    AdjustEventTracker.trackEvent(this)
                }
            }
        }

        /**
         * Registra uma tela no Firebase Analytics apenas se a tela estiver na whitelist.
         */
        @JvmStatic
        fun logFilteredScreen(screenName: String, context: Context) {
            // Only names on the configured or default whitelist are logged. An exact,
            // case-sensitive match is required.
            if (FirebaseScreenEventFilter.isScreenEvent(screenName)) {
                FirebaseAnalytics.getInstance(context).apply {
                    Bundle().apply {
                        putString("ScreenName", screenName)
                        // The screen name becomes the event name itself, and it is also sent as
                        // the "ScreenName" parameter.
                        logEvent(screenName, this)
                    }
                }
            }
        }

        /**
         * Registra uma tela no Firebase Analytics, sem validação.
         */
        @JvmStatic
        fun logScreen(screenName: String, context: Context) {
            // Logs unconditionally and bypasses FirebaseScreenEventFilter. Use logFilteredScreen
            // to respect the whitelist.
            FirebaseAnalytics.getInstance(context).apply {
                Bundle().apply {
                    putString("ScreenName", screenName)
                    logEvent(screenName, this)
                }
            }
        }

        /**
         * Armazena parâmetros adicionais (`extra data`).
         */
        @JvmStatic
        infix fun storeParameters(parameters: Map<String, String>) {
            setParameters(parameters)
        }
    }
}
