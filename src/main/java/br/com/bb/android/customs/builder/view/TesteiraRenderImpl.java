/*
 * Builds an empty LinearLayout whose width is 1% of the screen height, full parent height and
 * centred within a RelativeLayout parent.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 
 * Classe para renderizar o componente testeira.
 * 
 */

public class TesteiraRenderImpl {

	public View buildView(Activity context) {
		LinearLayout layoutTesteira = new LinearLayout(context.getApplication());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Truncated to int, e.g. a 1920 px high screen gives 19 px; this is passed as the width
		// argument below.
		int alturaTesteira = (int) (metrics.heightPixels * 0.01);
		RelativeLayout.LayoutParams paramsTesteira = new RelativeLayout.LayoutParams(
				alturaTesteira, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramsTesteira.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutTesteira.setLayoutParams(paramsTesteira);

		return layoutTesteira;
	}
}
