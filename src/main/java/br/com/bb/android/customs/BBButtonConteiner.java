/*
 * Holds two images that work as a pair of toggles. iniciarAtributos must run first: it creates
 * both images with shared layout params and adds them to the layout. Each select method then shows
 * the chosen image in its "on" drawable with no click listener, and shows the other image in its
 * "off" drawable with a listener from ListenerFactory. That listener is built for a URL read from
 * the session's app parameters.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.factory.ListenerFactory;

public class BBButtonConteiner extends LinearLayout {

	private ImageView imgMeusAplicativos;
	private ImageView imgMaisAplicativos;
	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	public BBButtonConteiner(Context context) {
		super(context);
	}

	public BBButtonConteiner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both images get the same LayoutParams object and are added in order, meus first and mais
	 * second.
	 */
	public void iniciarAtributos(RelativeLayout.LayoutParams params) {
		imgMeusAplicativos = new ImageView(getContext());
		imgMeusAplicativos.setLayoutParams(params);
		imgMeusAplicativos.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imgMeusAplicativos);

		imgMaisAplicativos = new ImageView(getContext());
		imgMaisAplicativos.setLayoutParams(params);
		imgMaisAplicativos.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imgMaisAplicativos);
	}

	public void selecionaMeusAplicativos() {

		// Before iniciarAtributos has run, both fields are null, so this call does nothing.
		if ((imgMeusAplicativos != null) && (imgMaisAplicativos != null)) {
			imgMeusAplicativos.setImageResource(R.drawable.meus_apps_on);
			imgMeusAplicativos.setOnClickListener(null);

			imgMaisAplicativos.setImageResource(R.drawable.mais_apps_off);
			// The context is cast to BaseActivity for the listener, and the URL comes from the
			// "urlMaisAplicacao" parameter.
			imgMaisAplicativos.setOnClickListener(listenerFactory.obterListener(	Global.getSessao().getParametrosApp().get("urlMaisAplicacao"),
																				(BaseActivity) getContext()));
		}
	}

	public void selecionaMaisAplicativos() {

		if ((imgMeusAplicativos != null) && (imgMaisAplicativos != null)) {
			imgMaisAplicativos.setImageResource(R.drawable.mais_apps_on);
			imgMaisAplicativos.setOnClickListener(null);

			imgMeusAplicativos.setImageResource(R.drawable.meus_apps_off);
			// Mirror of the other method: the listener here uses the "urlMenuIconico" parameter
			// instead.
			imgMeusAplicativos.setOnClickListener(listenerFactory.obterListener(	Global.getSessao().getParametrosApp().get("urlMenuIconico"),
																				(BaseActivity) getContext()));
		}

	}

}
