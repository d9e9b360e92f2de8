/*
 * Declares a single callback that receives a new value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface ValuePropertyChangeListener {

	public void onValuePropertyChanged(String value);
}
