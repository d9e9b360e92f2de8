/*
 * Carries the outcome of an asynchronous step that yields a View: the view on success or an
 * AsyncError otherwise, with containsError true exactly when an error was given.
 */
package br.com.bb.android.login.otherapps;

import android.view.View;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultView implements AsyncResult<View>{


	private AsyncError error;
	private View result;

	public AsyncResultView(View result, AsyncError error){
		this.error = error;
		this.result = result;
	}

	@Override
	public boolean containsError() {
		return this.error != null;
	}

	@Override
	public AsyncError getError() {
		return this.error;
	}

	@Override
	public View getResult() {
		return this.result;
	}

}
