/*
 * Wraps the context in a MarkAsReadActionCallback; the narrowed return type gives callers the
 * Void/Activity signature directly.
 */
package br.com.bb.android.actioncallback.resolver;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.MarkAsReadActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class MarkAsReadActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<Void, Activity> resolveActionCallback(String action, Context currentActivity) {
		// A context that is not an Activity makes this cast throw ClassCastException.
		return new MarkAsReadActionCallback((Activity)currentActivity);
	}
}
