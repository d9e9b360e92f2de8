/*
 * Holds the four optional separator views around a component, one for each side. The constructor
 * takes them in left, top, right, bottom order, which differs from the getter order.
 */
package br.com.bb.android.api.components;

import android.view.View;

public class Separators {

	private View mLeftSeparador;
	private View mRightSeparador;
	private View mTopSeparador;
	private View mBottomSeparador;
	
	public Separators(View leftSeparador,View topSeparador,View rigthSeparador,View bottomSeparador) {
		mLeftSeparador = leftSeparador;
		mTopSeparador = topSeparador;
		mRightSeparador = rigthSeparador;
		mBottomSeparador = bottomSeparador;
	}

	public View getLeftSeparador() {
		return mLeftSeparador;
	}

	public View getRightSeparador() {
		return mRightSeparador;
	}

	public View getBottomSeparador() {
		return mBottomSeparador;
	}

	public View getTopSeparador() {
		return mTopSeparador;
	}
	
}
