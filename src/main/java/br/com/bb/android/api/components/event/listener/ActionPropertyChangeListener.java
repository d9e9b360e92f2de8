/*
 * Declares a single callback that receives a new action value as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface ActionPropertyChangeListener {
	
    public void onActionPropertyChanged(String action);
}
