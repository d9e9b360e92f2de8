/*
 * Declares a single callback that receives a new text value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface TextPropertyChangeListener {

	public void onTextPropertyChanged(String text);
}
