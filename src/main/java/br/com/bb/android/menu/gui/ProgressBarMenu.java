/*
 * A vertical view stacking a spinner above a centered, white, thin sans-serif label, with
 * accessors for both, and a background color applied to all three views together.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressBarMenu extends LinearLayout {

	private ProgressBar mProgressBar;
	private TextView mLabelMessage;

	public ProgressBarMenu(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setBackgroundColor(Color.TRANSPARENT);
		addView(mProgressBar);
		// LinearLayout assigns its own default LayoutParams on addView, so the cast holds; the
		// spinner gets 20 extra pixels of top margin.
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mProgressBar
				.getLayoutParams();
		layout.topMargin += 20;
		mLabelMessage = new TextView(context);
		mLabelMessage.setTextColor(Color.WHITE);
		mLabelMessage.setTextSize(14);
		mLabelMessage.setBackgroundColor(Color.TRANSPARENT);
		mLabelMessage.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
		mLabelMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		mLabelMessage.setPadding(0, 0, 0, 0);
		addView(mLabelMessage);
	}

	public ProgressBar getProgressBar() {
		return this.mProgressBar;
	}

	public TextView getLabelMessage() {
		return this.mLabelMessage;
	}

	/**
	 * Also sets the backgrounds of both children, which the constructor made transparent.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		this.mLabelMessage.setBackgroundColor(color);
		this.mProgressBar.setBackgroundColor(color);
	}
}
