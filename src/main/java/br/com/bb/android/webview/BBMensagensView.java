package br.com.bb.android.webview;

import android.content.Context;
import android.util.AttributeSet;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.webview.BBWebView;

/**
 * View Facebank Mensagens.
 *
 *
 */
public class BBMensagensView extends BBWebView {

	/** URL home */
	private String mUrlHome;

	/** Path relativo da URL */
	private String mRelativePath = "mensageiro/#/";

	/**
	 * Construtor default
	 * 
	 * @param context
	 *            contexto
	 */
	public BBMensagensView(Context context) {
		super(context);
		// The home URL must be built before setURL reads it; swapping these two lines would pass
		// null.
		configureURLHome();
		this.setURL(mUrlHome);
		// Session cookies from the shared connector are copied for the server base URL, so the
		// page opens in the same logged-in session.
		addCookies(ServerConfig.getInstance().getURL(), ServerConnector.getCookieManager().getCookieStore().getCookies());
	}

	/**
	 * Construtor que recebe o contexto e os layout parameters.
	 * 
	 * @param context
	 *            contexto
	 * @param attrs
	 *            atributos
	 */
	public BBMensagensView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureURLHome();
		this.setURL(mUrlHome);
		addCookies(ServerConfig.getInstance().getURL(), ServerConnector.getCookieManager().getCookieStore().getCookies());
	}

	/**
	 * Configura a URL a ser chamada
	 */
	public void configureURLHome() {
		mUrlHome = ServerConfig.getInstance().getURL() + mRelativePath;
	}

}
