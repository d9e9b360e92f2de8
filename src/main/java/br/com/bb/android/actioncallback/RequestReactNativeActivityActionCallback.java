/*
 * Opens TransactionalActivity for an action's outcome. actionDone handles every result here: it
 * places the result Screen in the static TransactionalActivity.screen field instead of an extra,
 * and opens the activity for a result when the screen identifier contains a fixed path.
 * actionDidFinish and actionDidFinishWithError instead pass the screen or the error as the
 * "screen" extra.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.telas.TransactionalActivity;

public class RequestReactNativeActivityActionCallback extends TransactionalActionCallback<BaseActivity> {

	public RequestReactNativeActivityActionCallback(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void actionDidFinish(Screen screen) {
		Intent intent = new Intent(mActivity, TransactionalActivity.class);
		intent.putExtra("screen", screen);

		intent.putExtra("tab_position", 0);

		mActivity.startActivity(intent);
	}

	@Override
	public void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
		Intent intent = new Intent(mActivity, TransactionalActivity.class);
		intent.putExtra("screen", asyncResult.getError());

		intent.putExtra("tab_position", 0);

		mActivity.startActivity(intent);
	}

	@Override
	public void actionDone(AsyncResult<Screen> result) {
		Intent intent = new Intent(mActivity, TransactionalActivity.class);
		TransactionalActivity.screen = result.getResult();

		intent.putExtra("tab_position", 0);

		// A null result skips the identifier check and starts the activity normally. Request code
		// 9876 routes the outcome back to mActivity's onActivityResult.
		if( null != result.getResult() && result.getResult().getScreenIdentifier().contains( "tela/WhatsAppPay/" ) ) {
			mActivity.startActivityForResult( intent, 9876 );
		} else {
			mActivity.startActivity( intent );
		}
	}
}
