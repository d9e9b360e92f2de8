/*
 * AsyncResult holding an optional error and result; containsError is true whenever an error was
 * passed, even if a result was passed too.
 */
package br.com.bb.android.api;

public class GenericAsyncResult<T> implements AsyncResult<T> {
	
	private AsyncError error;
	
	private T result;

	public GenericAsyncResult(AsyncError error) {
		
		this.error = error;
	}
	
	public GenericAsyncResult(AsyncError error, T result) {
		
		this.error = error;
		
		this.result = result;	
	}
	
	public GenericAsyncResult(T result) {
		
		this.result = result;
	}

	@Override
	public boolean containsError() {

		return this.error != null;
	}

	@Override
	public AsyncError getError() {

		return error;
	}

	@Override
	public T getResult() {

		return result;
	}

}
