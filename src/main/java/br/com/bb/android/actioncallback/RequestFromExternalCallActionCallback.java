/*
 * Forwards the outcome of an action triggered from outside the app to UrlSchemeActivity, then
 * closes the activity that received the external call. actionDone chooses the success or error
 * branch by containsError.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.telas.UrlSchemeActivity;

public class RequestFromExternalCallActionCallback extends TransactionalActionCallback<BaseActivity> {

	/**
	 * Optional; when it is null, nothing is finished after the hand-off.
	 */
	private Activity activityToFinish;

	public RequestFromExternalCallActionCallback(BaseActivity activity, Activity activityToFinish) {
		super(activity);
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void actionDidFinish(Screen screen) {
		Intent intent = new Intent(mActivity, UrlSchemeActivity.class);
		intent.putExtra("screen", screen);

		intent.putExtra("reset_with_screen", screen);
		intent.putExtra("tab_position", 0);

		mActivity.startActivity(intent);

		// Finishing after startActivity keeps the external entry activity off the back stack.
		if (activityToFinish != null) {
			activityToFinish.finish();
		}
	}

	@Override
	public void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
		Intent intent = new Intent(mActivity, UrlSchemeActivity.class);
		// The error goes under the same "screen" key that carries the Screen on success, while
		// whatever result exists goes under "reset_with_screen".
		intent.putExtra("screen", asyncResult.getError());

		intent.putExtra("reset_with_screen", asyncResult.getResult());
		intent.putExtra("tab_position", 0);

		mActivity.startActivity(intent);

		if (activityToFinish != null) {
			activityToFinish.finish();
		}
	}

	@Override
	public void actionDone(AsyncResult<Screen> result) {
		if (!result.containsError()) {
			actionDidFinish(result.getResult());
		} else {
			actionDidFinishWithError(result);
		}
	}

}
