/*
 * Lists the server environments, each tied to a lowercase key string, and converts between the
 * two. fromValue looks a key up, getValue returns it, and the static helpers classify pilot and
 * production.
 */
package backend.environment;

public enum ServerEnvironment {

    PRODUCAO("producao"),

    PILOTO("piloto"),
    PILOTO_PJ("piloto_pj"),

    HOMOLOGACAO_TESTES_FUNCIONAIS("homologacao_testes_funcionais"),
    HOMOLOGACAO_COMUM("homologacao_comum"),
    HOMOLOGACAO_MULTICONTEXTOS("homologacao_multicontextos"),
    HOMOLOGA("homologa"),
    HOMOLOGA_PJ("homologa_pj"),
    HOMOLOGA_AAI("bbinternacional_homologa"),

    HOMOLOGA_PROJETO("projeto"),
    HOMOLOGA_PROJETO_PJ("homologa_projeto_pj"),
    HOMOLOGA_PROJETO_AAI("bbinternacional_homologa_projeto"),

    HOMOLOGA_TESTE("teste"),
    HOMOLOGA_TESTE_PJ("homologa_teste_pj"),
    HOMOLOGA_TESTE_AAI("bbinternacional_homologa_teste"),

    DESENVOLVIMENTO("desenvolvimento"),
    DESENVOLVIMENTO_PJ("desenvolvimento_pj"),
    DESENVOLVIMENTO_CARGAS("desenvolvimento_cargas"),
    DESENVOLVIMENTO_MULTICONTEXTOS("desenvolvimento_multicontextos"),
    DESENVOLVIMENTO_AAI("bbinternacional_desenv"),

    DESENVOLVIMENTO_CARGAS_PJ("desenvolvimento_cargas_pj"),
    DESENVOLVIMENTO_MULTICONTEXTO_PJ("desenvolvimento_multicontextos_pj"),
    HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("homologacao_testes_funcionais_pj"),
    HOMOLOGACAO_COMUM_PJ("homologacao_comum_pj"),
    HOMOLOGACAO_MULTICONTEXTOS_PJ("homologacao_multicontextos_pj"),

    LOCAL("local"),
    LOCAL_PJ("local_pj");

    private String value;

    ServerEnvironment(String value) {
        this.value = value;
    }

    /**
     * Linear scan with a case-insensitive match, so "Piloto_PJ" gives PILOTO_PJ. A null or unknown
     * key matches nothing and falls back to PRODUCAO.
     */
    public static ServerEnvironment fromValue(String value) {
        for (ServerEnvironment e : values()) {
            if (e.value.equalsIgnoreCase(value)) return e;
        }
        return PRODUCAO;
    }

    public static boolean isPilot(ServerEnvironment environment) {
        return environment == PILOTO || environment == PILOTO_PJ;
    }

    /**
     * Unlike fromValue, this compares the raw string case-sensitively. "producao" is true, but
     * "PRODUCAO" and null are false, even though fromValue maps both to PRODUCAO.
     */
    public static boolean isProduction(String environment) {
       return PRODUCAO.getValue().equals(environment);
    }

    public String getValue() {
        return value;
    }
}
