/*
 * Holds one stored error record as plain mutable fields: a numeric id plus eleven text values that
 * the DAO copies one-to-one to and from table columns. Instances are built either with the full
 * constructor or empty and then filled by setters, as the DAO does when it reads a row.
 */
package br.com.bb.android.api.latesterror;

public class LatestError {

	/**
	 * Row key; the DAO does not write it on insert, so the database assigns it, and update uses it
	 * to choose the row to change.
	 */
	private long mId;
	private String mData;
	private String mHora;
	private String mVersaoApp;
	private String mVersaoServer;
	private String mServerId;
	private String mErrorTime;
	private String mMensagem;
	private String mContext;
	private String mLocale;
	private String mServer;
	private String mOrigin;

	/**
	 * Used by the DAO, which creates an empty record and fills each field from a cursor.
	 */
	public LatestError() {

	}

	/**
	 * Parameter order differs from field order: origin comes after mensagem and before locale, and
	 * context is last, so positional callers must follow this order.
	 */
	public LatestError(long id, String data, String hora, String versaoApp, String versaoServer, String serverId, String errorTime,
			String mensagem, String origin, String locale, String server, String context) {

		setId(id);
		setData(data);
		setHora(hora);
		setVersaoApp(versaoApp);
		setVersaoServer(versaoServer);
		setServerId(serverId);
		setErrorTime(errorTime);
		setMensagem(mensagem);
		setLocale(locale);
		setServer(server);
		setContext(context);
		setOrigin(origin);

	}

	public String getContext() {
		return mContext;
	}
	public String getData() {
		return mData;
	}
	public String getErrorTime() {
		return mErrorTime;
	}

	public String getHora() {
		return mHora;
	}

	public long getId() {
		return mId;
	}

	public String getLocale() {
		return mLocale;
	}

	public String getMensagem() {
		return mMensagem;
	}
	public String getOrigin() {
		return mOrigin;
	}

	public String getServer() {
		return mServer;
	}

	public String getServerId() {
		return mServerId;
	}

	public String getVersaoApp() {
		return mVersaoApp;
	}

	public String getVersaoServer() {
		return mVersaoServer;
	}

	public void setContext(String context) {
		mContext = context;
	}

	public void setData(String data) {
		mData = data;
	}

	public void setErrorTime(String errorTime) {
		mErrorTime = errorTime;
	}

	public void setHora(String hora) {
		mHora = hora;
	}

	public void setId(long id) {
		mId = id;
	}

	public void setLocale(String locale) {
		mLocale = locale;
	}

	public void setMensagem(String mensagem) {
		mMensagem = mensagem;
	}


	public void setOrigin(String origin) {
		mOrigin = origin;
	}

	public void setServer(String server) {
		mServer = server;
	}

	public void setServerId(String serverId) {
		mServerId = serverId;
	}

	public void setVersaoApp(String versaoApp) {
		mVersaoApp = versaoApp;
	}

	public void setVersaoServer(String versaoServer) {
		mVersaoServer = versaoServer;
	}

}
