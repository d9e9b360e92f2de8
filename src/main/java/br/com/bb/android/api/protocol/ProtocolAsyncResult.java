/*
 * Holds either a result or an error, chosen by the constructor; containsError is true only when
 * the error constructor received a non-null error.
 */
package br.com.bb.android.api.protocol;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class ProtocolAsyncResult<T> implements AsyncResult<T> {

	private T mResult;
	private AsyncError mAsyncError;
	
	public ProtocolAsyncResult(T result) {
		this.mResult = result;
	}
	
	public ProtocolAsyncResult(AsyncError error) {
		this.mAsyncError = error;
	}
	
	@Override
	public boolean containsError() {
		return this.mAsyncError != null;
	}

	@Override
	public AsyncError getError() {
		return this.mAsyncError;
	}

	@Override
	public T getResult() {
		return this.mResult;
	}

}
