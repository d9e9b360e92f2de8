/*
 * Picks the server configuration the app talks to. A single shared instance holds a requested
 * environment name, a ServerEnvironment group and optional context strings. setEnvironment maps
 * the requested name through the current group to a key, and that key looks up a ServerRequest in
 * a static map that setServerConfigurations supplies. getURL and getDomain build address strings
 * from that ServerRequest. The group has to be set before setEnvironment, either directly or
 * through the changeEnvironmentGroupTo methods, because setEnvironment branches on it and may
 * write the context into the ServerRequest it looks up.
 */
package br.com.bb.android.api.config;

import android.content.Context;

import br.com.bb.android.api.environment.EnvironmentContentProvider;
import br.com.bb.android.api.environment.EnvironmentReader;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.connector.lib.RetrofitConfigureService;

import java.util.HashMap;
import java.util.Map;

import backend.environment.ServerEnvironment;

public class ServerConfig {
	
	/**
	 * Created eagerly when the class loads, so every caller shares the same group, environment and
	 * contexts, and a change made through one caller alters the URLs built for all the others.
	 */
	private static final ServerConfig SINGLETON = new ServerConfig();
	
	/**
	 * These five public names are the values callers pass to setEnvironment, and each group helper
	 * below compares against them to choose a map key.
	 */
	public static String ENVIRONMENT_PRODUCAO = "producao";
	public static String ENVIRONMENT_PILOT = "piloto";
	public static String ENVIRONMENT_BBINTERNATIONAL = "bbinternacional_producao";
	public static String ENVIRONMENT_PRODUCAO_PJ = "producao_pj";
	public static String ENVIRONMENT_PILOTO_PJ ="piloto_pj";
	
	/**
	 * The current key into mServerConfigurations; the constructor sets it to "producao" and each
	 * setEnvironment call replaces it.
	 */
	private String mEnvironment;
	
	/**
	 * Decides which helper setEnvironment uses; PRODUCAO is also the one group for which
	 * isContextValid refuses to write a context.
	 */
	private ServerEnvironment mEnvironmentGroup = ServerEnvironment.PRODUCAO;
	
	/**
	 * Map keys for the development groups. Several pilot aliases hold the same string as their
	 * plain variant, so "piloto" and the default case resolve to the same key "desenvolvimento".
	 */
	private String ENVIRONMENT_DESENVOLVIMENTO = "desenvolvimento";
	private String ENVIRONMENT_DESENVOLVIMENTO_PJ = "desenvolvimento_pj";
	private String ENVIRONMENT_DESENVOLVIMENTO_PILOT = "desenvolvimento";
	private String ENVIRONMENT_DESENVOLVIMENTO_CARGAS = "desenvolvimento_cargas";
	private String ENVIRONMENT_DESENVOLVIMENTO_CARGAS_PJ = "desenvolvimento_cargas_pj";
	private String ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO = "desenvolvimento_multicontextos";
	private String ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO_PJ = "desenvolvimento_multicontextos_pj";
	private String ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL = "bbinternacional_desenv";
	
	/**
	 * ENVIRONMENT_HOMOLOGACAO_PILOT equals ENVIRONMENT_HOMOLOGACAO, so the producao branch and the
	 * fallback in getEnvironmentHomologa give the same key.
	 */
	private String ENVIRONMENT_HOMOLOGACAO = "homologacao";
	private String ENVIRONMENT_HOMOLOGACAO_PJ = "homologacao_pj";
	private String ENVIRONMENT_HOMOLOGACAO_PILOT = "homologacao";
	private String ENVIRONMENT_HOMOLOGACAO_BBINTERNATIONAL = "bbinternacional_homologa";
	private String ENVIRONMENT_HOMOLOGACAO_AAI_SERVICOS = "homologacao_aai_servicos";
	
	private String ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS = "homologacao_testes_funcionais";
	private String ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS_PJ = "homologacao_testes_funcionais_pj";
	private String ENVIRONMENT_HOMOLOGACAO_COMUM = "homologacao_comum";
	private String ENVIRONMENT_HOMOLOGACAO_COMUM_PJ = "homologacao_comum_pj";
	private String ENVIRONMENT_MULTICONTEXTOS = "homologacao_multicontextos";
	private String ENVIRONMENT_MULTICONTEXTOS_PJ = "homologacao_multicontextos_pj";
	
	private String ENVIRONMENT_HOMOLOGACAO_PROJETO = "homologacao_projeto";
	private String ENVIRONMENT_HOMOLOGACAO_PROJETO_PJ = "homologacao_projeto_pj";
	private String ENVIRONMENT_HOMOLOGACAO_PROJETO_PILOT = "homologacao_projeto";
	private String ENVIRONMENT_HOMOLOGACAO_PROJETO_BBINTERNATIONAL = "bbinternacional_homologa_projeto";

	private String ENVIRONMENT_HOMOLOGACAO_TESTE = "homologacao_teste";
	private String ENVIRONMENT_HOMOLOGACAO_TESTE_PJ = "homologacao_teste_pj";
	private String ENVIRONMENT_HOMOLOGACAO_TESTE_PILOT = "homologacao_teste";
	private String ENVIRONMENT_HOMOLOGACAO_TESTE_BBINTERNATIONAL = "bbinternacional_homologa_teste";
	
	private final String ENVIRONMENT_LOCAL = "local";
	private final String ENVIRONMENT_LOCAL_PJ = "local_pj";
	private final String ENVIRONMENT_LOCAL_BBINTERNATIONAL = "bbinternacional_local";
	
	/**
	 * When mEnvironmentContext equals this string, the HOMOLOGA groups resolve to
	 * "homologacao_aai_servicos" whatever name is requested.
	 */
	private static final String HOMOLOGA_AAI_SERVICE_CONTEXT = "aai-servicos";

	/**
	 * Static, so it is shared beyond the singleton's own state; it stays null until
	 * setServerConfigurations is called.
	 */
	private static Map<String, ServerRequest> mServerConfigurations;
	
	/**
	 * The server context path read from the content provider; configureEnvironmentContext writes
	 * it into the resolved ServerRequest.
	 */
	private String mEnvironmentContext;
	
	/**
	 * Only the three-argument setEnvironmentGroup sets this; the multicontext helpers copy it over
	 * mEnvironmentContext for PJ requests.
	 */
	private String mEnvironmentContextPJ;

	private ServerConfig() {
		this.mEnvironment = ENVIRONMENT_PRODUCAO;
	}
	
	/**
	 * Reads the stored context, then chooses the AAI group by the numeric ordinal of the current
	 * group, so reordering the ServerEnvironment constants changes which groups are converted. Any
	 * ordinal not listed leaves both the group and the context unchanged, even though the provider
	 * was read. The new group only affects mEnvironment after the next setEnvironment call.
	 */
	public void changeEnvironmentGroupToAAI(Context context){
		//Recupera o ambiente
		String environmentContext = EnvironmentReader.readPreference(context.getContentResolver())
				.getAsString(EnvironmentContentProvider.ENVIRONMENT_CONTEXT);
		
		// Selects the AAI group by the current group's ordinal position
		switch(getEnvironmentGroup().ordinal()){
			case 15:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_AAI, environmentContext);
				break;
			case 12:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_TESTE_AAI, environmentContext);
				break;
			case 9:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_PROJETO_AAI, environmentContext);
				break;
			// Ordinals 6 and 8 both lead to the same HOMOLOGA_AAI group.
			case 6:
			case 8:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_AAI, environmentContext);
				break;
		}
	}
	
	/**
	 * Changes only the group and leaves both context fields as they were.
	 */
	public void setEnvironmentGroup(ServerEnvironment environmentGroup){
		this.mEnvironmentGroup = environmentGroup;
	}
	
	/**
	 * Replaces mEnvironmentContext, null included, but keeps the earlier mEnvironmentContextPJ.
	 */
	public void setEnvironmentGroup(ServerEnvironment environmentGroup, String environmentContext){
		setEnvironmentGroup(environmentGroup);
		this.mEnvironmentContext = environmentContext;
	}
	
	public void setEnvironmentGroup(ServerEnvironment environmentGroup, String environmentContext, String environmentContextPJ){
		setEnvironmentGroup(environmentGroup);
		this.mEnvironmentContext = environmentContext;
		this.mEnvironmentContextPJ = environmentContextPJ;
	}
	
	/**
	 * Maps each listed PF group to its PJ counterpart, for example HOMOLOGA to HOMOLOGA_PJ, and
	 * stores the freshly read context with it. Groups with no case, such as PRODUCAO, the AAI
	 * groups or groups that are already PJ, fall through untouched and keep their old context.
	 */
	public void changeEnvironmentGroupToPJ(Context context){
		//Recupera o ambiente
		String environmentContext = EnvironmentReader.readPreference(context.getContentResolver())
				.getAsString(EnvironmentContentProvider.ENVIRONMENT_CONTEXT);
		
		switch(getEnvironmentGroup()){
			case DESENVOLVIMENTO:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_PJ, environmentContext);
				break;
			case DESENVOLVIMENTO_CARGAS:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_CARGAS_PJ, environmentContext);
				break;
			case DESENVOLVIMENTO_MULTICONTEXTOS:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_MULTICONTEXTO_PJ, environmentContext);
				break;
			case HOMOLOGACAO_TESTES_FUNCIONAIS:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS_PJ, environmentContext);
				break;
			case HOMOLOGACAO_COMUM:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_COMUM_PJ, environmentContext);
				break;
			case HOMOLOGACAO_MULTICONTEXTOS:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_MULTICONTEXTOS_PJ, environmentContext);
				break;
			case HOMOLOGA_PROJETO:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_PROJETO_PJ, environmentContext);
				break;
			case HOMOLOGA:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_PJ, environmentContext);
				break;
			case HOMOLOGA_TESTE:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_TESTE_PJ, environmentContext);
				break;
			case LOCAL:
				setEnvironmentGroup(ServerEnvironment.LOCAL_PJ, environmentContext);
				break;
		}
	}
	
	/**
	 * The inverse of changeEnvironmentGroupToPJ: each PJ group listed goes back to its PF group,
	 * and every other group is left as it is.
	 */
	public void changeEnvironmentGroupToPF(Context context){
		//Recupera o ambiente
		String environmentContext = EnvironmentReader.readPreference(context.getContentResolver())
				.getAsString(EnvironmentContentProvider.ENVIRONMENT_CONTEXT);
		switch(getEnvironmentGroup()){
			case DESENVOLVIMENTO_PJ:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO, environmentContext);
				break;
			case DESENVOLVIMENTO_CARGAS_PJ:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_CARGAS, environmentContext);
				break;
			case DESENVOLVIMENTO_MULTICONTEXTO_PJ:
				setEnvironmentGroup(ServerEnvironment.DESENVOLVIMENTO_MULTICONTEXTOS, environmentContext);
				break;
			case HOMOLOGACAO_TESTES_FUNCIONAIS_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS, environmentContext);
				break;
			case HOMOLOGACAO_COMUM_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_COMUM, environmentContext);
				break;
			case HOMOLOGACAO_MULTICONTEXTOS_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_MULTICONTEXTOS, environmentContext);
				break;
			case HOMOLOGA_PROJETO_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_PROJETO, environmentContext);
				break;
			case HOMOLOGA_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA, environmentContext);
				break;
			case HOMOLOGA_TESTE_PJ:
				setEnvironmentGroup(ServerEnvironment.HOMOLOGA_TESTE, environmentContext);
				break;
			case LOCAL_PJ:
				setEnvironmentGroup(ServerEnvironment.LOCAL, environmentContext);
				break;
		}
	}
	
	/**
	 * Writes the context into the ServerRequest object held in the map, so later getURL calls for
	 * the same key see it. The map must contain the current mEnvironment key, or the call on the
	 * lookup result fails with a NullPointerException.
	 */
	private void configureEnvironmentContext() {
		if(isContextValid()){
			retrieveServerConfiguration().setContext(mEnvironmentContext);
		}
	}

	/**
	 * environment must not be null, since equals is called on it. Examples:
	 * "bbinternacional_producao" gives "bbinternacional_desenv", "piloto" gives "desenvolvimento",
	 * both "producao_pj" and "piloto_pj" give "desenvolvimento_pj", and anything else, such as
	 * "producao", falls through to "desenvolvimento".
	 */
	private String getEnvironmentDevelopment(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)) {
			return ENVIRONMENT_DESENVOLVIMENTO_PILOT;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_DESENVOLVIMENTO_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_DESENVOLVIMENTO_PJ;
		}
		return ENVIRONMENT_DESENVOLVIMENTO;
	}

	/**
	 * Apart from the international and the two PJ names, every input, "producao" included, ends at
	 * "desenvolvimento_cargas".
	 */
	private String getEnvironmentDevelopmentCargas(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)){
			return ENVIRONMENT_DESENVOLVIMENTO_CARGAS;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_DESENVOLVIMENTO_CARGAS_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_DESENVOLVIMENTO_CARGAS_PJ;
		} else if(environment.equals(ENVIRONMENT_DESENVOLVIMENTO_CARGAS)) {
			return ENVIRONMENT_DESENVOLVIMENTO_CARGAS;
		}
		return ENVIRONMENT_DESENVOLVIMENTO_CARGAS;
	}

	/**
	 * For the two PJ names this also overwrites mEnvironmentContext with mEnvironmentContextPJ as
	 * a side effect, so configureEnvironmentContext then writes the PJ context. The overwrite
	 * persists into later calls. If the PJ context is empty, isContextValid fails and the
	 * ServerRequest's context stays as it was.
	 */
	private String getEnvironmentDevelopmentMulticontext(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)){
			return ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ) || environment.equals(ENVIRONMENT_PILOTO_PJ)) {
			mEnvironmentContext = mEnvironmentContextPJ;
			return ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO_PJ;
		} else if(environment.equals(ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO)) {
			return ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO;
		}
		return ENVIRONMENT_DESENVOLVIMENTO_MULTICONTEXTO;
	}

	/**
	 * Unlike the development helpers, this checks "producao" rather than "piloto". So "producao"
	 * gives "homologacao", "piloto" falls to the default, which is also "homologacao", and
	 * "producao_pj" gives "homologacao_pj".
	 */
	private String getEnvironmentHomologa(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_HOMOLOGACAO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PRODUCAO)){
			return ENVIRONMENT_HOMOLOGACAO;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_HOMOLOGACAO_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_HOMOLOGACAO_PJ;
		}
		return ENVIRONMENT_HOMOLOGACAO_PILOT;
	}
	
	/**
	 * Ignores its argument and always returns the AAI services key.
	 */
	private String getEnvironmentHomologaAAIServicos(String environment) {
		return ENVIRONMENT_HOMOLOGACAO_AAI_SERVICOS;
	}

	/**
	 * Follows the same pattern as getEnvironmentHomologa: "producao" gives "homologacao_projeto",
	 * either PJ name gives "homologacao_projeto_pj", and the international name gives
	 * "bbinternacional_homologa_projeto".
	 */
	private String getEnvironmentHomologaProjeto(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_HOMOLOGACAO_PROJETO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PRODUCAO)){
			return ENVIRONMENT_HOMOLOGACAO_PROJETO;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_HOMOLOGACAO_PROJETO_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_HOMOLOGACAO_PROJETO_PJ;
		}
		return ENVIRONMENT_HOMOLOGACAO_PROJETO_PILOT;
	}

	/**
	 * "producao" and the fallback both give "homologacao_teste", and either PJ name gives
	 * "homologacao_teste_pj".
	 */
	private String getEnvironmentHomologaTeste(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_HOMOLOGACAO_TESTE_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PRODUCAO)){
			return ENVIRONMENT_HOMOLOGACAO_TESTE;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_HOMOLOGACAO_TESTE_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_HOMOLOGACAO_TESTE_PJ;
		}
		return ENVIRONMENT_HOMOLOGACAO_TESTE_PILOT;
	}
	
	/**
	 * The international name here returns the development key "bbinternacional_desenv", not a
	 * homologation one. Every other non-PJ input gives "homologacao_comum".
	 */
	private String getEnvironmentHomologacaoComum(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)) {
			return ENVIRONMENT_HOMOLOGACAO_COMUM;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_HOMOLOGACAO_COMUM_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_HOMOLOGACAO_COMUM_PJ;
		} else if(environment.equals(ENVIRONMENT_HOMOLOGACAO_COMUM)) {
			return ENVIRONMENT_HOMOLOGACAO_COMUM;
		}
		return ENVIRONMENT_HOMOLOGACAO_COMUM;
	}
	
	/**
	 * Carries the same PJ context side effect as getEnvironmentDevelopmentMulticontext:
	 * "piloto_pj" sets mEnvironmentContext to mEnvironmentContextPJ and returns
	 * "homologacao_multicontextos_pj".
	 */
	private String getEnvironmentHomologacaoMulticontextos(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)){
			return ENVIRONMENT_MULTICONTEXTOS;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ) || environment.equals(ENVIRONMENT_PILOTO_PJ)) {
			mEnvironmentContext = mEnvironmentContextPJ;
			return ENVIRONMENT_MULTICONTEXTOS_PJ;
		} else if(environment.equals(ENVIRONMENT_MULTICONTEXTOS)) {
			return ENVIRONMENT_MULTICONTEXTOS;
		}
		return ENVIRONMENT_MULTICONTEXTOS;
	}
	
	/**
	 * Either PJ name gives "homologacao_testes_funcionais_pj", the international name gives
	 * "bbinternacional_desenv", and anything else gives "homologacao_testes_funcionais".
	 */
	private String getEnvironmentHomologacaoTestesFuncionais(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_DESENVOLVIMENTO_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PILOT)){
			return ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS;
		} else if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS_PJ;
		} else if(environment.equals(ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS)){
			return ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS;
		}
		return ENVIRONMENT_HOMOLOGACAO_TESTES_FUNCIONAIS;
	}

	/**
	 * Only three outcomes are possible: the international local key, "local_pj" for either PJ
	 * name, and "local" for everything else.
	 */
	private String getEnvironmentLocal(String environment) {
		if(environment.equals(ENVIRONMENT_BBINTERNATIONAL)){
			return ENVIRONMENT_LOCAL_BBINTERNATIONAL;
		}
		if(environment.equals(ENVIRONMENT_PRODUCAO_PJ)) {
			return ENVIRONMENT_LOCAL_PJ;
		} else if(environment.equals(ENVIRONMENT_PILOTO_PJ)){
			return ENVIRONMENT_LOCAL_PJ;
		}
		return ENVIRONMENT_LOCAL;
	}

	public static ServerConfig getInstance() {
		return SINGLETON;
	}

	/**
	 * When no map has been set, this returns a new empty HashMap that is not stored, so entries a
	 * caller puts into it do not reach retrieveServerConfiguration.
	 */
	public static Map<String, ServerRequest> getServerConfigurationsEsseMetodoNaoDeveIrPraProducao() {
		return mServerConfigurations == null ? new HashMap<String, ServerRequest>() : mServerConfigurations;
	}
	
	/**
	 * Both conditions must hold: a non-empty context, and any group other than PRODUCAO.
	 */
	private boolean isContextValid() {
		return !StringUtil.isEmptyString(this.mEnvironmentContext) && !this.mEnvironmentGroup.equals(ServerEnvironment.PRODUCAO);
	}

	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map are
	 * seen by every lookup.
	 */
	public static void setServerConfigurations(Map<String, ServerRequest> serverConfigurations) {
		mServerConfigurations = serverConfigurations;
	}
	
	/**
	 * Example: protocol "https", domain "host" and port "8443" give "https", then
	 * PROTOCOL_SEPARATOR, "host", PORT_SEPARATOR, "8443" and PATH_SEPARATOR. An empty port drops
	 * both the port and its separator. No context is appended here.
	 */
	public String getDomain() {
		ServerRequest serverRequest = retrieveServerConfiguration();

		StringBuilder domain = new StringBuilder();
		domain.append(serverRequest.getProtocol())
			  .append(HostConfigurationSeparatorsEnum.PROTOCOL_SEPARATOR.toString())
			  .append(serverRequest.getDomain())
			  .append(!StringUtil.isEmptyString(serverRequest.getPort()) ? HostConfigurationSeparatorsEnum.PORT_SEPARATOR.toString() + serverRequest.getPort() : "")
			  .append(HostConfigurationSeparatorsEnum.PATH_SEPARATOR.toString());
		
		return domain.toString();
	}

	public String getEnvironment() {
		return mEnvironment;
	}
	
	public ServerEnvironment getEnvironmentGroup() {
		return mEnvironmentGroup;
	}
	
	/**
	 * Built like getDomain, then followed by the ServerRequest's context and a second
	 * PATH_SEPARATOR. The result therefore reflects any context that setEnvironment wrote in.
	 */
	public String getURL() {
		ServerRequest serverRequest = retrieveServerConfiguration();
		
		StringBuilder url = new StringBuilder();
		url.append(serverRequest.getProtocol())
		   .append(HostConfigurationSeparatorsEnum.PROTOCOL_SEPARATOR.toString())
		   .append(serverRequest.getDomain())
		   .append(!StringUtil.isEmptyString(serverRequest.getPort()) ? HostConfigurationSeparatorsEnum.PORT_SEPARATOR.toString() + serverRequest.getPort() : "")
		   .append(HostConfigurationSeparatorsEnum.PATH_SEPARATOR.toString())
		   .append(serverRequest.getContext())
		   .append(HostConfigurationSeparatorsEnum.PATH_SEPARATOR.toString());
		   
		return url.toString();
	}

	/**
	 * setServerConfigurations must have been called first, or the get on a null map throws. A key
	 * that is absent returns null, and getURL and getDomain would then fail when they dereference
	 * it.
	 */
	public ServerRequest retrieveServerConfiguration() {
		return mServerConfigurations.get(mEnvironment);
	}
	
	/**
	 * Resolves the requested name through the current group and stores the key. Example: with
	 * group HOMOLOGA_PJ and context "aai-servicos", the request "producao_pj" becomes
	 * "homologacao_aai_servicos". Because the group is not PRODUCAO, the context is then written
	 * into that ServerRequest, and the Retrofit service is switched to PJ with pilot set to false.
	 * With group PRODUCAO, the name is stored unchanged and no context is written.
	 */
	public void setEnvironment(String environment) {
		boolean groupMapped = true;
		if(mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO || mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_AAI || mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_PJ){
			this.mEnvironment = getEnvironmentDevelopment(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_CARGAS || mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_CARGAS_PJ){
			this.mEnvironment = getEnvironmentDevelopmentCargas(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_MULTICONTEXTOS || mEnvironmentGroup == ServerEnvironment.DESENVOLVIMENTO_MULTICONTEXTO_PJ){
			this.mEnvironment = getEnvironmentDevelopmentMulticontext(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGA || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_PJ || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_AAI){
			// The context check comes before the requested name is looked at, so an AAI context
			// overrides every name under these three groups.
			this.mEnvironment = HOMOLOGA_AAI_SERVICE_CONTEXT.equals(mEnvironmentContext) ? this.getEnvironmentHomologaAAIServicos(environment) : getEnvironmentHomologa(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS || mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS_PJ){
			this.mEnvironment = getEnvironmentHomologacaoTestesFuncionais(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_COMUM || mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_COMUM_PJ){
			this.mEnvironment = getEnvironmentHomologacaoComum(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_MULTICONTEXTOS || mEnvironmentGroup == ServerEnvironment.HOMOLOGACAO_MULTICONTEXTOS_PJ){
			this.mEnvironment = getEnvironmentHomologacaoMulticontextos(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGA_PROJETO || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_PROJETO_PJ || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_PROJETO_AAI){
			this.mEnvironment = getEnvironmentHomologaProjeto(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.HOMOLOGA_TESTE || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_TESTE_PJ || mEnvironmentGroup == ServerEnvironment.HOMOLOGA_TESTE_AAI){
			this.mEnvironment = getEnvironmentHomologaTeste(environment);
		} else if(mEnvironmentGroup == ServerEnvironment.LOCAL || mEnvironmentGroup == ServerEnvironment.LOCAL_PJ){
			this.mEnvironment = getEnvironmentLocal(environment);
		} else {
			this.mEnvironment = environment;
			groupMapped = false;
		}
		
		// Environments outside the known groups keep their server context as configured
		if(groupMapped) {
			configureEnvironmentContext();
		}
		
		// Tests the requested name, not the resolved key. The null check keeps the Retrofit
		// service from being switched before its map exists, and pilot is true only for
		// "piloto_pj". PF names leave the service's PJ and pilot state as they were.
		if(environment.equals(ENVIRONMENT_PRODUCAO_PJ) || environment.equals(ENVIRONMENT_PILOTO_PJ)) {
			if(RetrofitConfigureService.getInstance().getServerConfigMap() != null) {
				RetrofitConfigureService.getInstance().switchToPJ();
				RetrofitConfigureService.getInstance().setPilot(environment.equals(ENVIRONMENT_PILOTO_PJ) ? true : false);
			}
		}
		
	}
}
