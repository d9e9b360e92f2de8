package br.com.bb.android.api.config;

/**
 * One server of an environment: protocol, domain, optional port and the context path of the
 * application on it. {@link ServerConfig} builds the base URL of the requests from the one that
 * matches the current environment.
 */
public class ServerRequest {

	private final String mName;
	private String mProtocol;
	private String mDomain;
	private String mPort;
	private String mContext;

	/**
	 * @param name the environment key this server is registered under
	 */
	public ServerRequest(String name) {
		mName = name;
	}

	public String getProtocol() {
		return mProtocol;
	}

	public void setProtocol(String protocol) {
		mProtocol = protocol;
	}

	public String getDomain() {
		return mDomain;
	}

	public void setDomain(String domain) {
		mDomain = domain;
	}

	public String getPort() {
		return mPort;
	}

	public void setPort(String port) {
		mPort = port;
	}

	public String getContext() {
		return mContext;
	}

	public void setContext(String context) {
		mContext = context;
	}

}
