package br.com.bb.android.sac.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.webview.BBWebView;

/**
 * Classe responsável por implementar o webViewBB para o SAC
 */
public class SACWebView extends BBWebView {

	/** Contexto do metodo a ser utilizado no SAC. */
	private String mUrlSAC = "";

	/** Endereco URL do servidor de SAC base */
    private String URLServer = ServerConfig.getInstance().getURL();


	/**
	 * Construtor da classe. Responsavel por criar o webview para o SAC
	 * @param context
	 *            Contexto da aplicacao
	 */
	public SACWebView(final Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// The hash route prefix is added once per instance, so the final address is server URL,
		// then "sacAtendimento/#/", then the route.
		this.URLServer = URLServer + "sacAtendimento/#/";        
		
		// mUrlSAC is still empty here, so this opens the route root.
		this.setURL(URLServer + mUrlSAC);
	}
	
	/**
	 * Construtor da classe. Responsavel por criar o webview para o SAC
	 * @param context
	 *            Contexto da aplicacao
	 */
	public SACWebView(final Context context, String aUrl) {
		super(context);
		this.URLServer = URLServer + "sacAtendimento/#/";        
		// aUrl is the route after the hash, such as "cliente-com-senha".
		this.setURL(URLServer + aUrl);
	}

	public SACWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.URLServer = URLServer + "sacAtendimento/#/";        
		this.setURL(URLServer + mUrlSAC);
	}

}
