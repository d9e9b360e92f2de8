/*
 * Opens GenericScreenActivity for an action's outcome, passing a value under the "screen" extra
 * with tab position 0. actionDone sends getResult() for every result, error or not, and calls
 * neither of the other two methods. actionDidFinish and actionDidFinishWithError send the success
 * screen or the error when called directly.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.screen.GenericScreenActivity;

public class RequestReactNativeExternalActivityActionCallback extends TransactionalActionCallback<BaseActivity> {

    public RequestReactNativeExternalActivityActionCallback(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void actionDidFinish(Screen screen) {
        Intent intent = new Intent(mActivity, GenericScreenActivity.class);
        intent.putExtra("screen", screen);

        intent.putExtra("tab_position", 0);

        mActivity.startActivity(intent);
    }

    @Override
    public void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
        Intent intent = new Intent(mActivity, GenericScreenActivity.class);
        // The error object travels under the same "screen" key used for a Screen on success.
        intent.putExtra("screen", asyncResult.getError());

        intent.putExtra("tab_position", 0);

        mActivity.startActivity(intent);
    }

    @Override
    public void actionDone(AsyncResult<Screen> result) {
        Intent intent = new Intent(mActivity, GenericScreenActivity.class);
        intent.putExtra("screen", result.getResult());

        intent.putExtra("tab_position", 0);

        mActivity.startActivity(intent);
    }
}
