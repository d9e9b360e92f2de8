/*
 * Holds the engine endpoint URL for each environment name, and several names share one URL.
 * fromName turns a free-form name into a constant, and toString hands back that constant's URL.
 */
package app.config

enum class KodiakEngine(private val url: String) {
    DESENVOLVIMENTO("https://engine.dev.example/"),
    DESENVOLVIMENTO_PJ("https://engine.dev.example/"),
    DESENVOLVIMENTO_CARGAS("https://engine.dev.example/"),
    DESENVOLVIMENTO_MULTICONTEXTOS("https://engine.dev.example/"),
    DESENVOLVIMENTO_AAI("https://engine.dev.example/"),
    BB_INTERNACIONAL_DESENVOVIMENTO("https://engine.dev.example/"),
    BB_INTERNACIONAL_HOMOLOGACAO("https://engine.staging.example/"),
    BB_INTERNACIONAL_PRODUCAO("https://engine.services.example"),
    HOMOLOGA("https://engine.staging.example/"),
    HOMOLOGA_PROJETO("https://engine.staging.example/"),
    HOMOLOGA_TESTE("https://engine.staging.example/"),
    HOMOLOGACAO_TESTES_FUNCIONAIS("https://engine.staging.example/"),
    HOMOLOGACAO_COMUM("https://engine.staging.example/"),
    HOMOLOGACAO_MULTICONTEXTOS("https://engine.staging.example/"),
    PILOTO("https://engine.example/"),
    PILOTO_PJ("https://engine.example/"),
    PRODUCAO("https://engine.example/"),
    LOCAL("http://localhost:3005/");

    override fun toString(): String {
        return url
    }

    companion object {
        /**
         * Compares the name with each constant name, ignoring case, so "piloto" gives PILOTO. A
         * name that matches no constant falls back to PRODUCAO instead of throwing.
         */
        @JvmStatic
        fun fromName(environment: String): KodiakEngine {
            // Constant names are unique, so the filtered list holds at most one entry.
            val list = values().filter { environment.equals(it.name, ignoreCase = true) }
            return if (list.isEmpty()) {
                PRODUCAO
            } else {
                list[0]
            }
        }
    }
}
