/*
 * Accepts any BaseActivity and returns a card-reader callback built on it as a plain Activity,
 * whatever kind of container that activity is.
 */
package br.com.bb.android.actioncallback.resolver;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.OpenCardReaderFromExternalContainerActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class OpenCardReaderActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        // Contexts outside the BaseActivity hierarchy are rejected with IllegalArgumentException,
        // and a null context throws NullPointerException while the message is built.
        if(currentActivity instanceof BaseActivity) {
            return new OpenCardReaderFromExternalContainerActionCallback((Activity) currentActivity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}
}
