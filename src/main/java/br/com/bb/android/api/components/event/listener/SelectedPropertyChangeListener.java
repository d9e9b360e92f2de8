/*
 * Declares a single callback receiving the new selected flag as a Boolean.
 */
package br.com.bb.android.api.components.event.listener;

public interface SelectedPropertyChangeListener {

	public void onSelectedPropertyChanged(Boolean selected);
}
