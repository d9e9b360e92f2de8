/*
 * Wraps a form validator as an asynchronous result: it reports an error only when the validator's
 * message list holds at least one entry, and exposes the validator itself as the result.
 */
package br.com.bb.android.api.components;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class FormValidationAsyncResult implements AsyncResult {

	private ScreenFormValidator mScreenFormValidator;

	public FormValidationAsyncResult(ScreenFormValidator screenFormValidator) {
		mScreenFormValidator = screenFormValidator;
	}

	@Override
	public boolean containsError() {
		boolean containsError = mScreenFormValidator != null
				&& mScreenFormValidator.getMessageListResult() != null
				&& !mScreenFormValidator.getMessageListResult().isEmpty() ? true : false;
		return containsError;
	}

	@Override
	public AsyncError getError() {
		// Fixed value, returned even when containsError is false.
		return AsyncError.INVALID_FORM_DATA;
	}

	@Override
	public Object getResult() {
		return mScreenFormValidator;
	}

}
