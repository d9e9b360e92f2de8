/*
 * Action callback for a Void result that ignores both the context activity and the result, so
 * nothing happens when the action completes.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

public class UpdateProfileActionCallback implements ActionCallback<Void, Activity> {
    @Override
    public void updateContextActivity(Activity activity) {

    }

    @Override
    public void actionDone(AsyncResult<Void> result) {
    }
}
