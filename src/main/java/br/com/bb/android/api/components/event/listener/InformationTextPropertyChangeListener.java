/*
 * Declares a single callback that receives new information text as a string.
 */
package br.com.bb.android.api.components.event.listener;

public interface InformationTextPropertyChangeListener {

	public void onInformationTextPropertyChanged(String informationText);
}
