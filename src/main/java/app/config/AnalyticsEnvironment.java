/*
 * Maps each deployment environment to an analytics tracking endpoint URL and a dispatch interval,
 * both fixed per constant when the enum loads. Callers read them through getUrl and
 * getDispatchInterval. toString also returns the URL, so printing or concatenating a constant
 * yields the endpoint rather than the constant name.
 */
package app.config;

public enum AnalyticsEnvironment {

    /**
     * Ambiente de desenvolvimento
     */
    DESENVOLVIMENTO("https://eni.corp.example/eni-desenv/matomo.php", 10),

    DESENVOLVIMENTO_PJ("https://eni.corp.example/eni-desenv/matomo.php", 10),

	DESENVOLVIMENTO_CARGAS("https://eni.corp.example/eni-desenv/matomo.php", 10),

	DESENVOLVIMENTO_MULTICONTEXTOS("https://eni.corp.example/eni-desenv/matomo.php", 10),

    /**
     * Ambiente de homologação
     */

    HOMOLOGA("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGA_PJ("https://eni.corp.example/eni-hm/matomo.php", 10),

    HOMOLOGA_PROJETO("https://eni.corp.example/eni-hm/matomo.php", 10),

    HOMOLOGA_PROJETO_PJ("https://eni.corp.example/eni-hm/matomo.php", 10),

    HOMOLOGA_TESTE("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGA_TESTE_PJ("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGACAO_TESTES_FUNCIONAIS("https://eni.corp.example/eni-hm/matomo.php",10),

	HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGACAO_COMUM("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGACAO_COMUM_PJ("https://eni.corp.example/eni-hm/matomo.php", 10),

	HOMOLOGACAO_MULTICONTEXTOS("https://eni.corp.example/eni-hm/matomo.php", 10),

    /**
     * Ambiente de piloto
     */
    PILOTO("https://eni.corp.example/eni3/piwik.php", 59),

    /**
     * Pilot and production constants, with and without the _PJ suffix, share one endpoint and an
     * interval of 59, while every other constant uses 10.
     */
    PILOTO_PJ("https://eni.corp.example/eni3/piwik.php", 59),

    /**
     * Ambiente de produção
     */

    PRODUCAO("https://eni.corp.example/eni3/piwik.php", 59),

	PRODUCAO_PJ("https://eni.corp.example/eni3/piwik.php", 59),

    /**
     * Ambiente de trabalho local.
     */

    LOCAL("https://eni.corp.example/eni1/piwik.php", 10);

    private String url;
    private int dispatchInterval;

    AnalyticsEnvironment(String url, int dispatchInterval) {
        this.url = url;
        this.dispatchInterval = dispatchInterval;
    }

    public int getDispatchInterval() {
        return dispatchInterval;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Because this returns the URL, valueOf(toString()) cannot find the constant; use name() to
     * get the identifier.
     */
    @Override
    public String toString() {
        return this.url;
    }

}
