/*
 * Maps environment description strings to constants. Each constant holds a fixed description, and
 * each is* helper compares a given string with one constant's description. get chains those
 * helpers to pick a constant. Lookup is exact and case-sensitive, and any string that matches
 * nothing resolves to PRODUCAO.
 */
package br.com.bb.android.api.environment;

/**
 * Ambientes configurados
 */
public enum EnumEnvironment {

	PRODUCAO("producao"),
	HOMOLOGACAO("homologa"),
	HOMOLOGACAO_PJ("homologacao_pj"),
	HOMOLOGACAO_PROJETO("projeto"),
	HOMOLOGACAO_PROJETO_PJ("homologacao_projeto_pj"),
	HOMOLOGACAO_TESTE("teste"),
	HOMOLOGACAO_TESTE_PJ("homologacao_teste_pj"),
	DESENVOLVIMENTO("desenvolvimento"),
	DESENVOLVIMENTO_PJ("desenvolvimento_pj"),
	LOCAL("local"),
	LOCAL_PJ("local_pj"),
	DESENVOLVIMENTO_CARGAS("desenvolvimento_cargas"),
	DESENVOLVIMENTO_CARGAS_PJ("desenvolvimento_cargas_pj"),
	DESENVOLVIMENTO_MULTICONTEXTO("desenvolvimento_multicontextos"),
	DESENVOLVIMENTO_MULTICONTEXTO_PJ("desenvolvimento_multicontextos_pj"),	
	HOMOLOGACAO_TESTES_FUNCIONAIS("homologacao_testes_funcionais"),
	HOMOLOGACAO_TESTES_FUNCIONAIS_PJ("homologacao_testes_funcionais_pj"),	
	HOMOLOGACAO_COMUM("homologacao_comum"),
	HOMOLOGACAO_COMUM_PJ("homologacao_comum_pj"),
	HOMOLOGACAO_MULTICONTEXTOS("homologacao_multicontextos"),
	HOMOLOGACAO_MULTICONTEXTOS_PJ("homologacao_multicontextos_pj");
	
	/**
	 * Besides the PRODUCAO default, only the ten non-PJ constants tested below can come back;
	 * every PJ description, an unknown string or null yields PRODUCAO. Example: get("teste")
	 * returns HOMOLOGACAO_TESTE, while get("homologacao_pj") returns PRODUCAO.
	 */
	public static EnumEnvironment get(String description){
		// Default kept when no branch matches, so no input produces null.
		EnumEnvironment environment = PRODUCAO;
		
		// All descriptions are distinct, so at most one branch can match and the order of the
		// branches does not change the result.
		if(isHomologacao(description)){
			environment = HOMOLOGACAO;
		}else if(isDesenvolvimento(description)){
			environment = DESENVOLVIMENTO;
		}else if(isDesenvolvimentoCargas(description)){
			environment = DESENVOLVIMENTO_CARGAS;
		}else if(isDesenvolvimentoMulticontexto(description)){
			environment = DESENVOLVIMENTO_MULTICONTEXTO;
		}else if(isHomologacaoTesteFuncionais(description)){
			environment = HOMOLOGACAO_TESTES_FUNCIONAIS;
		}else if(isHomologacaoComum(description)){
			environment = HOMOLOGACAO_COMUM;
		}else if(isHomologacaoMulticontextos(description)){
			environment = HOMOLOGACAO_MULTICONTEXTOS;
		}else if(isProjeto(description)){
			environment = HOMOLOGACAO_PROJETO;			
		}else if(isTeste(description)){
			environment = HOMOLOGACAO_TESTE;
		}else if(isLocal(description)){
			environment = LOCAL;
		}
		
		return environment;
	}
	
	/**
	 * Each is* helper calls equals on the constant's own description, so a null argument gives
	 * false instead of throwing.
	 */
	public static boolean isDesenvolvimento(String description){
		return DESENVOLVIMENTO.getDescription().equals(description);
	}
	
	public static boolean isDesenvolvimentoCargas(String description){
		return DESENVOLVIMENTO_CARGAS.getDescription().equals(description);
	}
	
	public static boolean isDesenvolvimentoMulticontexto(String description){
		return DESENVOLVIMENTO_MULTICONTEXTO.getDescription().equals(description);
	}
	
	public static boolean isHomologacao(String description){
		return HOMOLOGACAO.getDescription().equals(description);
	}
	
	public static boolean isHomologacaoComum(String description){
		return HOMOLOGACAO_COMUM.getDescription().equals(description);
	}
	
	public static boolean isHomologacaoMulticontextos(String description){
		return HOMOLOGACAO_MULTICONTEXTOS.getDescription().equals(description);
	}
	
	public static boolean isHomologacaoTesteFuncionais(String description){
		return HOMOLOGACAO_TESTES_FUNCIONAIS.getDescription().equals(description);
	}
	
	public static boolean isLocal(String description){
		return LOCAL.getDescription().equals(description);
	}
	
	/**
	 * Matches only the exact PRODUCAO description; get reaches PRODUCAO by falling through rather
	 * than by this check, so there PRODUCAO also covers unknown strings.
	 */
	public static boolean isProducao(String description){
		return PRODUCAO.getDescription().equals(description);
	}
	
	public static boolean isProjeto(String description){
		return HOMOLOGACAO_PROJETO.getDescription().equals(description);
	}
	
	public static boolean isTeste(String description){
		return HOMOLOGACAO_TESTE.getDescription().equals(description);
	}

	/**
	 * Set once by the constructor and returned unchanged by getDescription; it is the only state a
	 * constant carries.
	 */
	private String mEnvironment;

	private EnumEnvironment(String environment) {
		this.mEnvironment = environment;
	}

	public String getDescription() {
		return this.mEnvironment;
	}
}
