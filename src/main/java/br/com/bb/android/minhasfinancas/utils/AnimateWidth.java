package br.com.bb.android.minhasfinancas.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Anima a largura da view de um valor inicial a um final (em pixels), pelos seus LayoutParams.
 */
public class AnimateWidth extends Animation {

	private final View mView;
	private int mFrom;
	private int mTo;

	public AnimateWidth(View view) {
		mView = view;
	}

	public void setParams(int from, int to) {
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		mView.getLayoutParams().width = (int) (mFrom + (mTo - mFrom) * interpolatedTime);
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
