package br.com.bb.android.webview;

import android.content.Context;
import android.util.AttributeSet;

import br.com.bb.android.api.webview.BBWebView;

/**
 * View Home Page Rede de Atendimento.
 *
 *
 */
public class ServiceNetworkView extends BBWebView {

	/** URL home */
	private String mUrlHome = "http://www.rede-atendimento.example/";

	/**
	 * Construtor default
	 * 
	 * @param context
	 *            contexto
	 */
	public ServiceNetworkView(Context context) {
		super(context);
		// Field initializers run after super(), so mUrlHome is already set here.
		this.setURL(mUrlHome);
	}

	/**
	 * Construtor que recebe o contexto e os layout parameters.
	 * 
	 * @param context
	 *            contexto
	 * @param attrs
	 *            atributos
	 */
	public ServiceNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setURL(mUrlHome);
	}

}
