package br.com.bb.android.api.connector;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.utils.StringUtil;

/**
 * Classe que contém a url da requisição.
 * 
 */
public class ServerHostUri {

	protected ServerRequest mServerRequest;
	protected String mFullPath;
	protected String mRelativePath;

	public ServerHostUri(ServerRequest serverRequest) {
		mServerRequest = serverRequest;
	}

	/**
	 * Joins the configured server URL with the relative path minus its query, for example base +
	 * "ID.do".
	 */
	protected String fullServerUrl() {
		return new StringBuilder(ServerConfig.getInstance().getURL()).append(mServerRequest.relativePath()).toString();
	}

	protected String getFullPath() {
		return mFullPath;
	}

	protected String getRelativePath() {
		return mRelativePath;
	}

	/**
	 * Define o caminho em url relativo para qual será feita a requisição
	 * 
	 * @param path
	 *            informação relativa de url, transient=ID.do?ref=refID
	 * @return mParametersMap o Map que contém a query string
	 */
	public Parameter requestingOn(final String path) {
		// Both path setters return the request's shared Parameter, so the builder chain continues
		// with parameters.
		mRelativePath = StringUtil.adaptUri(path);
		return mServerRequest.getParametersMap();
	}

	/**
	 * Define o caminho em url Full para qual será feita a requisição
	 * 
	 * @param fullpath
	 * @return Parameter mParametersMap o Map que contém a query string
	 */
	public Parameter requestingOnFullPath(final String fullpath) {
		mFullPath = fullpath;
		return mServerRequest.getParametersMap();
	}

	/**
	 * Método que recupera a query string relativa de fullPath.
	 * 
	 * @param arguments
	 *            - StringBuilder onde inserir a query string;
	 */
	void retrievesParametersFromFulPath(StringBuilder arguments) {
		// Split limit 2 keeps any later '?' inside the query part. With no '?', the whole path is
		// taken.
		String[] qs = mFullPath.split("\\?", 2);
		arguments.append(qs.length > 0 ? qs[qs.length - 1] + (qs.length > 1 ? QueryStringReservedCaracters.PARAMETERS_DIVISOR : "?") : "");
	}

	/**
	 * Método que recupera a query string relativa de relativePath.
	 * 
	 * @param arguments
	 *            - StringBuilder onde inserir a query string;
	 */
	void retrievesParametersFromRelativePath(StringBuilder arguments) {
		// For example, "ID.do?ref=7" appends "ref=7&", so the map parameters follow after the
		// divisor. Without a '?', the whole path is appended.
		String[] strings = mRelativePath.split("\\?", 2);
		arguments.append(strings.length > 0 ? strings[strings.length - 1] + QueryStringReservedCaracters.PARAMETERS_DIVISOR : "");
	}
}
