/*
 * Single-method callback; each implementer decides what hiding the floating button container means
 * on a pager touch.
 */
package br.com.bb.android.observer;

public interface OnTouchBBViewPagerObserver {
    public void turnAndHideFloatingButtonContainer();
}
