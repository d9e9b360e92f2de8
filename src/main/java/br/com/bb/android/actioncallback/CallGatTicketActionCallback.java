/*
 * Action callback whose update and completion methods have empty bodies, so it keeps no activity
 * and ignores the action's result.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

public class CallGatTicketActionCallback implements
        ActionCallback<Void, Activity> {

    @Override
    public void updateContextActivity(Activity contextActivity) {

    }

    @Override
    public void actionDone(AsyncResult<Void> result) {

    }
}
