/*
 * Carries a component's optional validator expression and required message, both null by default.
 * ScreenFormValidator registers a component only when this message is non-empty, and reports it
 * when a required field is blank.
 */
package br.com.bb.android.api.components;

public class Validation {

	private String mRequiredMessage = null;

	private String mValidatorExpression = null;

	public Validation() {
		mValidatorExpression = null;
		mRequiredMessage = null;
	}

	public Validation(String expression, String requiredMessage) {
		mValidatorExpression = expression;
		this.setRequiredMessage(requiredMessage);
	}

	public String getRequiredMessage() {
		return mRequiredMessage;
	}

	public String getValidatorExpression() {
		return mValidatorExpression;
	}

	public void setRequiredMessage(String requiredMessage) {
		this.mRequiredMessage = requiredMessage;
	}

	public void setValidatorExpression(String mValidatorExpression) {
		this.mValidatorExpression = mValidatorExpression;
	}

}
