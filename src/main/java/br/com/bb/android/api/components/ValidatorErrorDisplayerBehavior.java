/*
 * Receives the validator and the components that failed a required-value check.
 * ScreenFormValidator calls it only when that list is non-empty, after scrolling to the first
 * failure.
 */
package br.com.bb.android.api.components;

import java.util.List;

public interface ValidatorErrorDisplayerBehavior {
	
	public void displayValidatorError(ScreenFormValidator scrennFormValidator, List<BBViewComponent> viewsComponentWithError);

}
