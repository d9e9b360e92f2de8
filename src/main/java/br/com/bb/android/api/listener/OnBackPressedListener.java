/*
 * Single callback, doBack, running the back action the implementer defines.
 */
package br.com.bb.android.api.listener;

public interface OnBackPressedListener {
	public void doBack();
}
