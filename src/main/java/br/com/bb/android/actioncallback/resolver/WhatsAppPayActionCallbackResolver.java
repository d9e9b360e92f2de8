/*
 * Resolves no callback at all: every call returns null whatever the action or context, including a
 * null context, and nothing is thrown.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class WhatsAppPayActionCallbackResolver extends ActionCallbackResolver {

	public WhatsAppPayActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		return null;
	}

}
