/*
 * One-method callback interface whose implementers receive onReveal without arguments.
 */
package br.com.bb.android.accountmanager.ui.swipe;

public interface SwipeRevealListener {

	public void onReveal();
}
