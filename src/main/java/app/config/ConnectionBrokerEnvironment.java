/*
 * Maps each deployment environment to the connection broker API base URL. toString returns that
 * URL, so a constant's string form is its endpoint.
 */
package app.config;

/**
 * Change this for different environments.<br>
 */
public enum ConnectionBrokerEnvironment {

    /**
     * Ambiente de desenvolvimento
     */

    DESENVOLVIMENTO ( "https://connection-broker-api.ndp.desenv.corp.example/"),

    DESENVOLVIMENTO_PJ ( "https://connection-broker-api.ndp.desenv.corp.example/"),

	DESENVOLVIMENTO_CARGAS ( "https://connection-broker-api.ndp.desenv.corp.example/"),

	DESENVOLVIMENTO_MULTICONTEXTOS("https://connection-broker-api.ndp.desenv.corp.example/"),

	DESENVOLVIMENTO_AAI("https://connection-broker-api.ndp.desenv.corp.example/"),

    /**
     * International constants map development, homologation and production to the same three hosts
     * the domestic constants use.
     */
    BB_INTERNACIONAL_DESENVOVIMENTO("https://connection-broker-api.ndp.desenv.corp.example/"),
    BB_INTERNACIONAL_HOMOLOGACAO("https://connection-broker-api.ndp.hm.corp.example/"),
    BB_INTERNACIONAL_PRODUCAO("https://connection-broker-api.ndp.corp.example/"),

    /**
     * Ambiente de homologação
     */

    HOMOLOGA ( "https://connection-broker-api.ndp.hm.corp.example/"),

    HOMOLOGA_PROJETO ("https://connection-broker-api.ndp.hm.corp.example/"),

    HOMOLOGA_TESTE ("https://connection-broker-api.ndp.hm.corp.example/"),

    HOMOLOGACAO_TESTES_FUNCIONAIS("https://connection-broker-api.ndp.hm.corp.example/"),

    HOMOLOGACAO_COMUM("https://connection-broker-api.ndp.hm.corp.example/"),

    HOMOLOGACAO_MULTICONTEXTOS("https://connection-broker-api.ndp.hm.corp.example/"),

    /**
     * Ambiente de piloto
     */

    PILOTO ( "https://connection-broker-api.ndp.corp.example/"),

    /**
     * Pilot and production share the production host, while LOCAL below points at the homologation
     * host instead of the developer machine.
     */
    PILOTO_PJ ( "https://connection-broker-api.ndp.corp.example/"),

    /**
     * Ambiente de produção
     */

    PRODUCAO  ( "https://connection-broker-api.ndp.corp.example/"),

    /**
     * Ambiente de trabalho local.
     */

    LOCAL ("https://connection-broker-api.ndp.hm.corp.example/");

    /**
     * Set only by the constructor and never exposed for writing, so the value for each constant
     * never changes after loading.
     */
    private String url;

    ConnectionBrokerEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return this.url;
    }

}
