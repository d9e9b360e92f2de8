/*
 * Untyped AsyncResult that holds a result object and an error.
 */
package picture;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class ActionResult implements AsyncResult {

	private Object result;
	private AsyncError error;

	public ActionResult(Object result, AsyncError error) {
		this.result = result;
		this.error = error;
	}

	/**
	 * An error exists exactly when error is non-null, whatever the result holds.
	 */
	@Override
	public boolean containsError() {
		return error != null;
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
