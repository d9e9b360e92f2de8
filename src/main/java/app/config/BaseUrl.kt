/*
 * Maps each server environment to a mobile backend base URL, with a personal variant and a PJ
 * variant. A caller holds one constant and passes a ServerEnvironment. resolve handles the non-PJ
 * case, and resolvePj handles the PJ case by passing on to toPj, which does the environment-to-PJ
 * lookup. The chosen constant's toString returns its URL, so the constant can go straight into
 * string concatenation.
 */
package app.config

import app.util.EndpointSettings
import backend.environment.ServerEnvironment

enum class BaseUrl(private val url: String) {

    DESENVOLVIMENTO_CARGAS("https://mobile2.dev.example/"),
    DESENVOLVIMENTO_MULTICONTEXTOS("https://mobile.dev.example/"),
    DESENVOLVIMENTO_PJ("https://mobile-business.dev.example:43001/"),
    HOMOLOGACAO_TESTES_FUNCIONAIS("https://mobile-test.staging.example/"),
    HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("https://mobile-business-test.staging.example/"),
    HOMOLOGACAO_COMUM("https://mobile.staging.example/"),
    HOMOLOGACAO_COMUM_PJ("https://mobile-business.staging.example/"),
    HOMOLOGACAO_MULTICONTEXTOS("https://mobile-project.staging.example/"),
    HOMOLOGA_MULTICONTEXTOS_PJ("https://mobile-business-project.staging.example/"),

    PILOTO("https://mobile2.example/"),
    PILOTO_PJ("https://mobile-business2.example/"),
    PRODUCAO("https://mobile.example/"),
    PRODUCAO_PJ("https://mobile-business.example/"),

    // Local
    LOCAL(EndpointSettings.INSTANCE.getGrafenoUrl()),
    /**
     * LOCAL and LOCALPJ read their URLs from EndpointSettings once, when this enum class is first
     * initialized.
     */
    LOCALPJ(EndpointSettings.INSTANCE.getGrafenoPjUrl());

    /**
     * Only PRODUCAO changes the result, to PILOTO. Every other environment returns the receiver
     * unchanged, e.g. HOMOLOGACAO_COMUM.resolve(HOMOLOGA) stays HOMOLOGACAO_COMUM.
     */
    fun resolve(environment: ServerEnvironment): BaseUrl {
        return when (environment) {
            ServerEnvironment.PRODUCAO -> PILOTO
            else -> this
        }
    }

    /**
     * PRODUCAO is caught here first, so toPj's PRODUCAO to PRODUCAO_PJ branch is never reached
     * through this method. For example, HOMOLOGA goes on to toPj and yields HOMOLOGACAO_COMUM_PJ.
     */
    fun resolvePj(environment: ServerEnvironment): BaseUrl {
        return when (environment) {
            ServerEnvironment.PRODUCAO -> PILOTO_PJ
            else -> toPj(environment)
        }
    }

    /**
     * For listed environments the result depends only on the environment, not on the receiver. An
     * environment not listed returns the receiver as is.
     */
    fun toPj(environment: ServerEnvironment): BaseUrl {
        return when (environment) {
            ServerEnvironment.PRODUCAO -> PRODUCAO_PJ
            ServerEnvironment.PILOTO -> PILOTO_PJ
            ServerEnvironment.DESENVOLVIMENTO -> DESENVOLVIMENTO_PJ
            ServerEnvironment.HOMOLOGACAO_COMUM -> HOMOLOGACAO_COMUM_PJ
            ServerEnvironment.HOMOLOGA_TESTE -> HOMOLOGACAO_TESTES_FUNCIONAIS_PJ
            ServerEnvironment.HOMOLOGA_PROJETO -> HOMOLOGA_MULTICONTEXTOS_PJ
            ServerEnvironment.DESENVOLVIMENTO_CARGAS -> DESENVOLVIMENTO_PJ
            ServerEnvironment.HOMOLOGA -> HOMOLOGACAO_COMUM_PJ
            ServerEnvironment.HOMOLOGACAO_MULTICONTEXTOS -> HOMOLOGA_MULTICONTEXTOS_PJ
            ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS -> HOMOLOGACAO_TESTES_FUNCIONAIS_PJ
            ServerEnvironment.DESENVOLVIMENTO_MULTICONTEXTOS -> DESENVOLVIMENTO_PJ
            else -> this
        }
    }

    override fun toString(): String {
        return url
    }
}
