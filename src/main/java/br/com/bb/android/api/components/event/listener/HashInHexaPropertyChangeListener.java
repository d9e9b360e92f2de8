/*
 * Declares a single callback that receives the new hashInHexa value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface HashInHexaPropertyChangeListener {

	public void onHashInHexaPropertyChanged(String hashInHexa);
}
