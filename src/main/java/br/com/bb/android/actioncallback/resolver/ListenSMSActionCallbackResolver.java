/*
 * Returns a new ListenSMSActionCallback on every call without looking at the action or the
 * context, so it never throws for an unsupported activity type.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.ListenSMSActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class ListenSMSActionCallbackResolver extends		ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        return new ListenSMSActionCallback();
	}

}
