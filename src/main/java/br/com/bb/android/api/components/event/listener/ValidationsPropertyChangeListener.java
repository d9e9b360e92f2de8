/*
 * Declares a single callback that receives a replacement list of Validation objects.
 */
package br.com.bb.android.api.components.event.listener;

import br.com.bb.android.api.parser.Validation;

import java.util.List;

public interface ValidationsPropertyChangeListener {

	public void onValidationsPropertyChanged(List<Validation> validations);
}
