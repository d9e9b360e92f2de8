/*
 * Contract for an asynchronous outcome: a result value plus an optional AsyncError that
 * containsError reports.
 */
package br.com.bb.android.api;

public interface AsyncResult<T> {

	boolean containsError();
	
	AsyncError getError();
	
	T getResult();
	
}
