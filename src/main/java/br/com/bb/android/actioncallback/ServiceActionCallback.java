package br.com.bb.android.actioncallback;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Service;
import br.com.bb.android.api.protocol.ActionCallback;

/**
 * Callback for service actions; it does nothing with the result.
 */
public class ServiceActionCallback<T extends Activity> implements ActionCallback<Service, T> {

    @Override
    public void updateContextActivity(T activity) {

    }

    @Override
    public void actionDone(AsyncResult<Service> result) {

    }
}
