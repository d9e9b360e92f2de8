/*
 * Declares a single callback that receives a new mask value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface MaskPropertyChangeListener {

	public void onMaskPropertyChanged(String mask);
}
