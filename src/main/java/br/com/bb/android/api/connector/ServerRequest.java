package br.com.bb.android.api.connector;

import android.content.Context;

import br.com.bb.android.api.environment.ExternalEnvironmentConfiguration;
import br.com.bb.android.api.login.pilot.EnumTypeConnection;

/**
 * Classe que contém informações da requisição em uso e a chamada de finalização dessa requisição.
 * 
 */
public class ServerRequest {

	protected ServerHostUri mServerHostUri;
	protected Parameter mParametersMap;
	protected EnumTypeConnection mTypeConnection;
	protected Context mContext;

	/**
	 * objeto do segundo momento do Builder para definir o caminho url relativo.
	 * 
	 * @return ServerHostUri
	 */
	public static ServerHostUri createAServerRequest() {
		// Builder entry: set the path on ServerHostUri, then add parameters, then call
		// withinContext to get this request back.
		return new ServerRequest().mServerHostUri;
	}

	/**
	 * objeto do segundo momento do Builder para definir o caminho url relativo.
	 * 
	 * @param externalEnvironmentConfig
	 *            configuração do serviço que terá o fullpath informado
	 * @return ServerHostUri
	 */
	public static ServerHostUri createAServerRequestFullPath(ExternalEnvironmentConfiguration externalEnvironmentConfig) {
		// Unlike createAServerRequest, this also records the connection type from the
		// configuration.
		return new ServerRequest(externalEnvironmentConfig.getEnumTypeConnection()).mServerHostUri;
	}

	/**
	 * Both helpers point back to this request, so all builder steps share its state.
	 */
	protected ServerRequest() {
		mServerHostUri = new ServerHostUri(this);
		mParametersMap = new Parameter(this);
	}

	protected ServerRequest(EnumTypeConnection typeConnection) {
		this();
		mTypeConnection = typeConnection;
	}
	
	/**
	 * Encapsula e adiciona em map o parametro em request para envio ao server, o método deve ser utilizado para parâmetros compostos por urls da Brazuka pois acents serão
	 * urlencoded
	 * 
	 * @param key
	 *            chave do parametro incluso
	 * @param value
	 *            valor do parametro em questão
	 */
	public void addParameterToRequest(String key, String value) {
		// A repeated key replaces the earlier value.
		mParametersMap.addNewParameter(key, value);
	}

	/**
	 * Retorna a url cheia no modelo requisitada em Brazuka. Sem conversão do parâmetros, ID.do?a=1.
	 * 
	 * @return String fullPath
	 */
	public String fullPath() {
		return mServerHostUri.getFullPath();
	}

	/**
	 * Retorna a url cheia no modelo requisitada em Brazuka com conversão dos parâmetros, ID.do?a=1.
	 * 
	 * @return String fullPath
	 */
	public String fullPathQueryString() {
		// The query from fullPath goes first, then the encoded map parameters.
		StringBuilder argumentLine = new StringBuilder();
		mServerHostUri.retrievesParametersFromFulPath(argumentLine);
		mParametersMap.retrievesQueryStringParametersFromParametersMap(argumentLine);
		return argumentLine.toString();
	}

	protected Context getContext() {
		return mContext;
	}

	/**
	 * Método que retorna a url completa de uma determinada requisição no servidor, com a query string.
	 * 
	 * @return url completa.
	 */
	public String getFullUrl() {
		final StringBuilder urlBuilder = new StringBuilder();
		mParametersMap.retrievesQueryStringParametersFromParametersMap(urlBuilder);
		return this.serverUrl() + QueryStringReservedCaracters.PARAMETERS_APPENDER + urlBuilder.toString();
	}

	public Parameter getParametersMap() {
		return mParametersMap;
	}

	public EnumTypeConnection getTypeConnection() {
		return mTypeConnection;
	}

	/**
	 * @return padrão de uma url Brazuka, com nosso centralizador padrao
	 */
	public String getUrlWithPatternHost() {
		// The host placeholder is literal text and is not filled in here.
		return "https://{centralizador}/" + this.relativePath();
	}

	/**
	 * Retorna a url cheia no modelo requisitada em Brazuka, sem host do server, no formato DeAR.do?acao=teste&alguma=coisa.
	 * 
	 * @return String relativePath?params
	 */
	public String queryString() {
		StringBuilder argumentos = new StringBuilder();
		mServerHostUri.retrievesParametersFromRelativePath(argumentos);
		mParametersMap.retrievesQueryStringParametersFromParametersMap(argumentos);
		return argumentos.toString();
	}

	public String relativePath() {
		// Drops the query part, and returns null when no relative path was set.
		return mServerHostUri.getRelativePath() != null
				? mServerHostUri.getRelativePath().split("\\?")[0]
				: null;
	}

	/**
	 * Retorna a query string montada a partir do fullPath e dos parâmetros da requisição.
	 * 
	 * @return query string do fullPath.
	 */
	public String serverGetFullUrl() {
		return fullPathQueryString();
	}

	public String serverUrl() {
		return mServerHostUri.fullServerUrl();
	}

	/**
	 * In the code shown, this is set only by Parameter.withinContext.
	 */
	void setContext(Context context) {
		this.mContext = context;
	}
}
