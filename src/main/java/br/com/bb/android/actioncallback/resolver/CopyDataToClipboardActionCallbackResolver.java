/*
 * Returns null for any action and context, so no callback object is provided and no context type
 * is rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;

public class CopyDataToClipboardActionCallbackResolver extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        return null;
    }
}
