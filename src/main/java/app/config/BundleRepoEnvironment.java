package app.config;

/**
 * There are no _PJ or _AAI constants here, so an environment name valid in the other enums may
 * have no match here.
 */
public enum BundleRepoEnvironment {

	/**
	 * Ambiente de desenvolvimento
	 */
	DESENVOLVIMENTO("https://mov-bundle-repo.desenv.corp.example/"),
	
	DESENVOLVIMENTO_CARGAS("https://mov-bundle-repo.desenv.corp.example/"),

	DESENVOLVIMENTO_MULTICONTEXTOS("https://mov-bundle-repo.desenv.corp.example/"),

	/**
	 * Ambiente de homologação
	 */

	HOMOLOGA ("https://mov-bundle-repo.hm.corp.example/"),

	HOMOLOGACAO_TESTES_FUNCIONAIS ("https://mov-bundle-repo.hm.corp.example/"),

	HOMOLOGACAO_COMUM("https://mov-bundle-repo.hm.corp.example/"),

	HOMOLOGACAO_MULTICONTEXTOS("https://mov-bundle-repo.hm.corp.example/"),

	HOMOLOGA_TESTE("https://mov-bundle-repo.hm.corp.example/"),

	HOMOLOGA_PROJETO("https://mov-bundle-repo.hm.corp.example/"),

	/**
	 * Ambiente de piloto
	 */

	PILOTO ( "https://mov-bundle-repo.corp.example/"),

	PILOTO_PJ ( "https://mov-bundle-repo.corp.example/"),

	/**
	 * Ambiente de produção
	 */
	PRODUCAO  ("https://mov-bundle-repo.corp.example/"),

	/**
	 * Ambiente de trabalho local. Se o IP do emulador estiver diferente do 10.0.2.2. Verificar o IP no console do VirtualBox
	 */

	LOCAL  ("http://10.0.2.2:8080/");

	/**
	 * Base URL with a trailing slash, returned by toString; LOCAL uses port 8080.
	 */
	private final String url;

	BundleRepoEnvironment(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return this.url;
	}

}
