/*
 * Declares a single callback that receives a new text color string.
 */
package br.com.bb.android.api.components.event.listener;

public interface TextColorPropertyChangeListener {

	public void onTextColorPropertyChanged(String textColor);
}
