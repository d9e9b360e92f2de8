package br.com.bb.android.api.asynctask;

/**
 * Outcome of a background task: its result, or the exception that stopped it.
 */
public class AsyncTaskResult<T> {

	private final T mResult;
	private final Exception mError;

	public AsyncTaskResult(T result) {
		mResult = result;
		mError = null;
	}

	public AsyncTaskResult(Exception error) {
		mResult = null;
		mError = error;
	}

	public T getResult() {
		return mResult;
	}

	public Exception getError() {
		return mError;
	}
}
