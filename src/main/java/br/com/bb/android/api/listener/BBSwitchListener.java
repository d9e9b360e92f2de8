/*
 * Keeps a Switch's thumb and track tinted to match its checked state. The constructor applies the
 * colors once; later changes are picked up only when the listener is registered, since both the
 * check-change and click callbacks simply repeat the same recoloring.
 */
package br.com.bb.android.api.listener;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;

import br.com.bb.android.api.R;
import br.com.bb.android.api.utils.StyleUtils;

public class BBSwitchListener implements OnClickListener, OnCheckedChangeListener {

	private Switch mSwitch;
	private Context mContext;

	public BBSwitchListener(Context context, Switch view) {
		mContext = context;
		mSwitch = view;

		setSwitchColor();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		setSwitchColor();

	}

	@Override
	public void onClick(View v) {

		setSwitchColor();
	}

	/**
	 * Colors are read from resources and the current theme on every call. Checked: gray thumb by
	 * MULTIPLY and theme color track by LIGHTEN. Unchecked: black track and gray thumb, both by
	 * MULTIPLY.
	 */
	public void setSwitchColor() {

		Boolean isChecked = mSwitch.isChecked();

		int colorBolinha = mContext.getResources().getColor(R.color.gray_background);
		int colorLine = StyleUtils.getColorFromCurrentTheme(mContext, R.attr.switch_selected_color);

		if(isChecked) {
			mSwitch.getThumbDrawable().setColorFilter(colorBolinha, PorterDuff.Mode.MULTIPLY);
			mSwitch.getTrackDrawable().setColorFilter(colorLine, PorterDuff.Mode.LIGHTEN);
		} else {
			colorBolinha = mContext.getResources().getColor(R.color.gray_background);
			int colorTrack = mContext.getResources().getColor(R.color.black);

			mSwitch.getTrackDrawable().setColorFilter(colorTrack, PorterDuff.Mode.MULTIPLY);
			mSwitch.getThumbDrawable().setColorFilter(colorBolinha, PorterDuff.Mode.MULTIPLY);
		}
	}
}
