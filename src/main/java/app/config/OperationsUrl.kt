/*
 * Maps server environments to the operations service URL, with the same resolve, resolvePj and
 * toPj flow as the mobile base URLs. Many constants share one URL string. Moving to a PJ constant
 * therefore changes the constant but may leave the URL unchanged. toString returns the URL for use
 * in string building.
 */
package app.config

import app.util.EndpointSettings
import backend.environment.ServerEnvironment

enum class OperationsUrl(private val url: String) {
    DESENVOLVIMENTO_CARGAS("https://operations.dev.example/"),
    DESENVOLVIMENTO_MULTICONTEXTOS("https://operations.dev.example/"),
    DESENVOLVIMENTO_PJ("https://operations.dev.example/"),
    HOMOLOGACAO_TESTES_FUNCIONAIS("https://operations.staging.example/"),
    HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("https://operations.staging.example/"),
    HOMOLOGACAO_COMUM("https://operations.staging.example/"),
    HOMOLOGACAO_COMUM_PJ("https://operations.staging.example/"),
    HOMOLOGACAO_MULTICONTEXTOS("https://operations.staging.example/"),
    HOMOLOGA_MULTICONTEXTOS_PJ("https://operations.staging.example/"),

    PILOTO("https://operations.example/"),
    PILOTO_PJ("https://operations.example/"),
    PRODUCAO("https://operations.example/"),
    PRODUCAO_PJ("https://operations.example/"),

    // Local
    LOCAL(EndpointSettings.INSTANCE.getMovUrl());

    /**
     * Only PRODUCAO is redirected, to PILOTO. Any other environment keeps the receiver.
     */
    fun resolve(environment: ServerEnvironment): OperationsUrl {
        return when (environment) {
            ServerEnvironment.PRODUCAO -> PILOTO
            else -> this
        }
    }

    /**
     * PRODUCAO maps to PILOTO_PJ before toPj is consulted, so toPj's PRODUCAO branch is
     * unreachable from here. Other environments go through toPj, e.g. HOMOLOGA_PROJETO gives
     * HOMOLOGA_MULTICONTEXTOS_PJ.
     */
    fun resolvePj(environment: ServerEnvironment): OperationsUrl {
        return when (environment) {
            ServerEnvironment.PRODUCAO -> PILOTO_PJ
            else -> toPj(environment)
        }
    }

    /**
     * The receiver matters only for environments not listed here, which return it unchanged. LOCAL
     * has no PJ counterpart and keeps itself in that case.
     */
    fun toPj(environment: ServerEnvironment): OperationsUrl {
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

    /**
     * Returns the raw URL so the constant can be interpolated directly.
     */
    override fun toString(): String {
        return url
    }
}
