package br.com.bb.android.webview;

import android.content.Context;
import android.util.AttributeSet;

import br.com.bb.android.api.webview.BBWebView;

/**
 * View Home Page Portal BB.
 *
 *
 */
public class PortalBBView extends BBWebView {

	/** URL home */
	private String mUrlHome = "https://www.portal-banco.example/";

	/**
	 * Construtor default
	 * 
	 * @param context
	 *            contexto
	 */
	public PortalBBView(Context context) {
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
	public PortalBBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setURL(mUrlHome);
	}

}
