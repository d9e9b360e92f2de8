package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;

import session.SessionManager;

/**
 * Decorator that logs the session out before handing the result to the wrapped callback.
 */
public class LogoutActionCallback extends TransactionalActionCallback {

	private TransactionalActionCallback mTransactionalActionCallback;

	public LogoutActionCallback(TransactionalActionCallback originalActionCallback) {
		mTransactionalActionCallback = originalActionCallback;
	}

	@Override
	protected void actionDidFinish(Screen screen) {
		SessionManager.getInstance().logout();
		mTransactionalActionCallback.actionDidFinish(screen);
	}

	@Override
	protected void actionDidFinishWithError(AsyncResult result) {
		SessionManager.getInstance().logout();
		mTransactionalActionCallback.actionDidFinishWithError(result);
	}

	@Override
	public void actionDone(AsyncResult result) {
		// A null result closes the wrapped callback's activity without logging out; a non-null one
		// logs the session out and then goes through the wrapped actionDone.
		if(result == null)
			mTransactionalActionCallback.mActivity.finish();
		else {
			SessionManager.getInstance().logout();
			mTransactionalActionCallback.actionDone(result);
		}
	}

}
