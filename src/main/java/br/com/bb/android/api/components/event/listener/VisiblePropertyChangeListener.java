/*
 * Declares a callback taking the new visible flag and a default listener that can apply it to the
 * view.
 */
package br.com.bb.android.api.components.event.listener;

import br.com.bb.android.api.components.event.listener.basic.VisiblePropertyChangeDefaultListener;

public interface VisiblePropertyChangeListener {
	
	public void onVisiblePropertyChanged(VisiblePropertyChangeDefaultListener defaultListener, Boolean visible);
}
