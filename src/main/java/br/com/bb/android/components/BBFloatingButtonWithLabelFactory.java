/*
 * Builds a horizontal row with a white text label next to a 72dp floating action button, all
 * inside the constructor.
 */
package br.com.bb.android.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBFloatingActionButton;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.segmentation.FacebankSegmentation;

/**
 * Componente que cria um botao flutuante com uma label flutuante ao lado
 * 
 * 
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BBFloatingButtonWithLabelFactory extends LinearLayout {

	public BBFloatingButtonWithLabelFactory(Context context, String label, Drawable icon, int iconColor, View.OnClickListener onclickListener) {
		super(context);
		
		// A null label is shown as empty text.
		label = label == null ? "" : label;
		// 72dp converted to pixels, used for both the button's width and height.
		int pxDimen = (int) AndroidUtil.convertDipToPixel(72.0f, context);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tvLabel = new TextView(context);
		LinearLayout.LayoutParams butPar1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		butPar1.gravity = Gravity.CENTER;
		tvLabel.setLayoutParams(butPar1);
		tvLabel.setPadding(0, 0, 3, 0);
		tvLabel.setText(label);
		tvLabel.setTextColor(Color.WHITE);
		
		// The balloon drawable is used only from Jelly Bean on; older versions get a plain black
		// background.
		if (AndroidUtil.getCurrentAndroidVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			tvLabel.setBackground(context.getResources().getDrawable(R.drawable.ballon));
		} else {
			tvLabel.setBackgroundColor(Color.BLACK); 
		}
				
		addView(tvLabel);
		
		BBFloatingActionButton fab = new BBFloatingActionButton(context);
		LinearLayout.LayoutParams fabPar1 = new LinearLayout.LayoutParams(pxDimen, pxDimen);
		fab.setLayoutParams(fabPar1);
		fab.setAlpha(0.7f);
		// The button color comes from the color resource id that FacebankSegmentation's
		// paintTextColor returns.
		fab.setColor(context.getResources().getColor(new FacebankSegmentation().paintTextColor()));
		
		// The click listener is attached only when one is given.
		if (onclickListener != null) {
			fab.setOnClickListener(onclickListener);
		}
		
		// The icon, tinted with iconColor, is set only when an icon is given.
		if (icon != null) {
			fab.setDrawableWithColor(icon, iconColor);
		}
		
		
		addView(fab);
		
		return;
	}
	

}
