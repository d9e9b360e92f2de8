/*
 * Maps each deployment environment to the base URL of the v1 comment-analysis service. toString
 * returns that URL, so a constant's string form is its endpoint, which always ends in a slash.
 */
package app.config;

public enum CommentAnalysisEnvironment {

    /**
     * Ambiente de desenvolvimento
     */
    DESENVOLVIMENTO("https://analise-comentarios.cse.desenv.corp.example/v1/"),

    DESENVOLVIMENTO_PJ("https://analise-comentarios.cse.desenv.corp.example/v1/"),

	DESENVOLVIMENTO_CARGAS("https://analise-comentarios.cse.desenv.corp.example/v1/"),

	DESENVOLVIMENTO_MULTICONTEXTOS("https://analise-comentarios.cse.desenv.corp.example/v1/"),

	DESENVOLVIMENTO_AAI("https://analise-comentarios.cse.desenv.corp.example/v1/"),

        /**
         * The three international constants follow the development, homologation and intranet
         * hosts in that order.
         */
        BB_INTERNACIONAL_DESENVOVIMENTO("https://analise-comentarios.cse.desenv.corp.example/v1/"),
        BB_INTERNACIONAL_HOMOLOGACAO("https://analise-comentarios.cse.hm.corp.example/v1/"),
        BB_INTERNACIONAL_PRODUCAO("https://analise-comentarios.cse.intranet.corp.example/v1/"),

    /**
     * Ambiente de homologação
     */
    HOMOLOGA("https://analise-comentarios.cse.hm.corp.example/v1/"),

    HOMOLOGA_PROJETO("https://analise-comentarios.cse.hm.corp.example/v1/"),

    HOMOLOGA_TESTE("https://analise-comentarios.cse.hm.corp.example/v1/"),

	HOMOLOGACAO_TESTES_FUNCIONAIS("https://analise-comentarios.cse.hm.corp.example/v1/"),

	HOMOLOGACAO_COMUM("https://analise-comentarios.cse.hm.corp.example/v1/"),

	HOMOLOGACAO_MULTICONTEXTOS("https://analise-comentarios.cse.hm.corp.example/v1/"),

    /**
     * Ambiente de piloto
     */
    PILOTO ("https://analise-comentarios.cse.corp.example/v1/"),

    /**
     * Production below uses a different host from pilot, and LOCAL reuses the development host
     * rather than a local address.
     */
    PILOTO_PJ ("https://analise-comentarios.cse.corp.example/v1/"),

    /**
     * Ambiente de produção
     */
    PRODUCAO ("https://pesquisa.corp.example/v1/"),

    /**
     * Ambiente de trabalho local.
     */
    LOCAL("https://analise-comentarios.cse.desenv.corp.example/v1/");

    /**
     * Assigned only in the constructor, so each constant keeps the URL it was declared with.
     */
    private String url;

    CommentAnalysisEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return this.url;
    }

}
