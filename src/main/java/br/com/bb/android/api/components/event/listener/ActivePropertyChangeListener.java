/*
 * Declares a callback taking the new active flag and a default listener that can apply it.
 */
package br.com.bb.android.api.components.event.listener;

import br.com.bb.android.api.components.event.listener.basic.ActivePropertyChangeDefaultListener;

public interface ActivePropertyChangeListener {

	public void onActivePropertyChanged(ActivePropertyChangeDefaultListener defaultListener, Boolean active);
}
