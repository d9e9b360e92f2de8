/*
 * Wraps the outcome of a messenger request, holding either an AsyncError or a MessengerParameter
 * depending on which constructor ran. containsError is true only when a non-null error was given,
 * and getResult is null on that path.
 */
package br.com.bb.android.messenger;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultMessenger implements AsyncResult<MessengerParameter> {

	private AsyncError asyncError = null;
	private MessengerParameter mParameter;
	
	public AsyncResultMessenger(AsyncError error){
		asyncError = error;
	}
	
	public AsyncResultMessenger(MessengerParameter parameter){
		mParameter = parameter;
	}
	
	@Override
	public boolean containsError() {
		return asyncError != null;
	}

	@Override
	public AsyncError getError() {
		return asyncError;
	}

	@Override
	public MessengerParameter getResult() {
		return mParameter;
	}

}
