/*
 * Lets an object expose and replace the form validator that checks its inputs.
 */
package br.com.bb.android.api.components;

public interface ScreenFormValidatorHandler {

	public ScreenFormValidator getScreenFormValidator();

	public void setScreenFormValidator(ScreenFormValidator screenFormValidator);

}
