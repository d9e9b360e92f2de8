/*
 * Hands back a new OpenToastActionCallback on each call without checking the context, so no
 * activity type is rejected and nothing is bound to it.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.OpenToastActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class OpenToastCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		return new OpenToastActionCallback();
	}

}
