/*
 * Holds a String result and an optional AsyncError; containsError is true only when the error
 * passed in is non-null.
 */
package br.com.bb.android.protocols.results;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultString implements AsyncResult<String> {
	
	private String result;
	
	private AsyncError error;
	
	@Override
	public String getResult() {
		return result;
	}
	
	/**
	 * The result may be null even when no error is set.
	 */
	public AsyncResultString(String result,
							 AsyncError error) {
		this.error = error;
		this.result = result;
	}

	@Override
	public boolean containsError() {
		return error != null;
	}

	@Override
	public AsyncError getError() {
		return error;
	}

	
	
}
