/*
 * A vertical column with a spinner stacked above a white 14 sp label, centred horizontally, both
 * on transparent backgrounds. Callers use the two getters to set the message text or toggle
 * visibility. The overridden setBackgroundColor passes the colour to both children so they match
 * the parent.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;

public class LoadingView extends LinearLayout  {

    private TextView labelMessage;
    private ProgressBar progressBar;

	public LoadingView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

        progressBar = new ProgressBar(context);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        addView(progressBar);
        // After addView the LinearLayout has assigned the spinner its layout params, so the cast
        // works; the spinner gets 20 extra pixels of top margin.
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.topMargin = params.topMargin + 20;


        labelMessage = new TextView(context);
        labelMessage.setTextColor(Color.WHITE);
        labelMessage.setTextSize(14);
        labelMessage.setBackgroundColor(Color.TRANSPARENT);
        labelMessage.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));
        labelMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        labelMessage.setPadding(0, 0, 0, 0);
        addView(labelMessage);

	}

    public TextView getLabelMessage() {
        return labelMessage;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Without this override the children would keep their transparent backgrounds while only the
     * parent changed colour.
     */
    @Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		labelMessage.setBackgroundColor(color);
		progressBar.setBackgroundColor(color);
	}
}
