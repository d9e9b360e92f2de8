/*
 * Describes each host of the central mobile endpoint, together with a RequestConfig built once per
 * constant. The CentralizerMode decides whether a context code is set on that config when the
 * constant is created.
 */
package app.config

import app.util.EndpointSettings
import app.util.RequestConfig
import java.util.Locale

internal enum class PrimaryEndpoint(
    private val host: String,
    private val type: CentralizerMode = CentralizerMode.PF,
    private val rawContext: String = ""
) {
    /**
     * Local hosts come from EndpointSettings and are read once, at enum class initialization.
     */
    LOCAL(EndpointSettings.INSTANCE.getCentralizadorUrl()),
    LOCAL_PJ(EndpointSettings.INSTANCE.getCentralizadorPjUrl(), CentralizerMode.PJ),
    DESENVOLVIMENTO_CARGAS("mobile2.dev.example"),
    DESENVOLVIMENTO_CARGAS_PJ("mobile-business.dev.example", CentralizerMode.PJ),
    DESENVOLVIMENTO_MULTICONTEXTOS("mobile.dev.example", CentralizerMode.NO_CONTEXT),
    DESENVOLVIMENTO_MULTICONTEXTOS_PJ("mobile-business.dev.example", CentralizerMode.NO_CONTEXT),
    HOMOLOGACAO_TESTES_FUNCIONAIS("mobile-test.staging.example"),
    HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("mobile-business-test.staging.example", CentralizerMode.PJ),
    HOMOLOGACAO_COMUM("mobile.staging.example"),
    HOMOLOGACAO_COMUM_PJ("mobile-business.staging.example", CentralizerMode.PJ),
    HOMOLOGACAO_MULTICONTEXTOS("mobile-project.staging.example", CentralizerMode.NO_CONTEXT),
    HOMOLOGACAO_MULTICONTEXTOS_PJ("mobile-business-project.staging.example", CentralizerMode.NO_CONTEXT),
    PRODUCAO("mobile.example"),
    PILOTO("mobile2.example"),
    PRODUCAO_PJ("mobile-business.example", CentralizerMode.PJ),
    PILOTO_PJ("mobile-business2.example", CentralizerMode.PJ);

    /**
     * This must stay declared above the init block, because enum property initializers and init
     * blocks run in source order. If it moved below, init would reach an uninitialized field.
     */
    private var requestConfig: RequestConfig = RequestConfig(host)

    /**
     * No entry passes rawContext, so context is always the lowercase name, e.g. HOMOLOGACAO_COMUM
     * gives "homologacao_comum". Locale.US keeps the lowercasing independent of the device locale.
     */
    val context: String
        get() = rawContext.ifBlank { name.lowercase(Locale.US) }

    init {
        // NO_CONTEXT entries keep their RequestConfig without a context code.
        if (type != CentralizerMode.NO_CONTEXT) {
            requestConfig.setContext(type.code)
        }
    }

    /**
     * Returns the same RequestConfig instance each time, shared by every caller of this constant.
     */
    val config: RequestConfig
        get() = requestConfig
}
