/*
 * Holds a result and an optional error for AsyncResult with no setters. containsError is true
 * exactly when a non-null error was passed in, regardless of the result.
 */
package br.com.bb.android.picturemanager;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class ResultImpl implements AsyncResult {
	
	//EXCEÇÃO.
	private AsyncError error;
	//O resultado da operação.
	private Object result;
	
	public ResultImpl(Object result, AsyncError erro) {
		this.result = result;
		this.error = erro;
	}
	
	@Override
	public boolean containsError() {
		return (error != null); 
	}

	@Override
	public AsyncError getError() {
		return error;
	}

	@Override
	public Object getResult() {
		return result;
	}
}
