/*
 * Declares a single callback that receives a replacement list of Option objects.
 */
package br.com.bb.android.api.components.event.listener;

import br.com.bb.android.api.parser.Option;

import java.util.List;

public interface OptionsPropertyChangeListener {

	public void onOptionsPropertyChanged(List<Option> options);
}
