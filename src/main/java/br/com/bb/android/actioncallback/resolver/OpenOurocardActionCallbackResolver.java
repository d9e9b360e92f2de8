/*
 * Resolves no callback: every call returns null whatever the action or context, so callers must
 * cope with a null result.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class OpenOurocardActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		return null;
	}
}
