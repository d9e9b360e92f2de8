/*
 * Declares a single callback that receives a new color value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface ColorPropertyChangeListener {

	public void onColorPropertyChanged(String color);
}
