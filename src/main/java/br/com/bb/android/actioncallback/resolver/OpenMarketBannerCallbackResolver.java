/*
 * Returns a banner controller bound to the context when the context is a BaseActivity.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import weldatec.WeldaTecBannerController;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class OpenMarketBannerCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		if(currentActivity instanceof BaseActivity) {
			return new WeldaTecBannerController((BaseActivity)currentActivity);
		}
		// An unsupported or null context yields null rather than an exception, so callers must
		// handle a null result.
		return null;
	}
	
}
