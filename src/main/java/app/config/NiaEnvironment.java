package app.config;

public enum NiaEnvironment {

    /**
     * Ambiente de desenvolvimento
     */

    DESENVOLVIMENTO   ( "https://nia.cfe.desenv.corp.example/"),

    DESENVOLVIMENTO_PJ   ( "https://nia.cfe.desenv.corp.example/"),

	DESENVOLVIMENTO_CARGAS ( "https://nia.cfe.desenv.corp.example/"),

	DESENVOLVIMENTO_MULTICONTEXTOS("https://nia.cfe.desenv.corp.example/"),

    /**
     * Ambiente de homologação
     */

    HOMOLOGA ( "https://nia.cfe.hm.corp.example/"),

	HOMOLOGA_PJ ( "https://nia.cfe.hm.corp.example/"),

	HOMOLOGA_PROJETO ( "https://nia.cfe.hm.corp.example/"),

    HOMOLOGA_PROJETO_PJ ( "https://nia.cfe.hm.corp.example/"),

    HOMOLOGA_TESTE ( "https://nia.cfe.hm.corp.example/"),

    HOMOLOGA_TESTE_PJ ( "https://nia.cfe.hm.corp.example/"),

	HOMOLOGACAO_TESTES_FUNCIONAIS("https://nia.cfe.hm.corp.example/"),

	HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("https://nia.cfe.hm.corp.example/"),

	HOMOLOGACAO_COMUM("https://nia.cfe.hm.corp.example/"),

	HOMOLOGACAO_COMUM_PJ("https://nia.cfe.hm.corp.example/"),

	HOMOLOGACAO_MULTICONTEXTOS("https://nia.cfe.hm.corp.example/"),

    /**
     * Ambiente de piloto
     */
    
    PILOTO( "https://nia-piloto.cfe.corp.example/"), // PILOTO_PF
    
    /**
     * Routing crosses by suffix: PILOTO and PRODUCAO use the nia-piloto host, while PILOTO_PJ and
     * PRODUCAO_PJ use the main nia host.
     */
    PILOTO_PJ   ( "https://nia.cfe.corp.example/"),

    /**
     * Ambiente de produção
     */

    PRODUCAO  ( "https://nia-piloto.cfe.corp.example/"),

    PRODUCAO_PJ   ( "https://nia.cfe.corp.example/"),

    /**
     * Ambiente de trabalho local. Se o IP do emulador estiver diferente do 10.0.2.2. Verificar o IP no console do VirtualBox
     */

    LOCAL  ("http://10.0.2.2:8090/");

    /**
     * Only the constructor writes this, so each constant keeps its declared URL.
     */
    private String url;

    NiaEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return this.url;
    }

}
