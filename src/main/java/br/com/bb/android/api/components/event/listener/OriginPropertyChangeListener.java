/*
 * Declares a single callback receiving a new origin string along with an integer position.
 */
package br.com.bb.android.api.components.event.listener;

public interface OriginPropertyChangeListener {

	public void onOriginPropertyChanged(String origin, int position);
}
