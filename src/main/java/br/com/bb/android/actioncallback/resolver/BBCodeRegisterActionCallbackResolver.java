/*
 * Gives a BBCodeRegisterActioncallback bound to the context when the context is a
 * BaseFragmentContainerActivity. The action string is never consulted.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.BBCodeRegisterActioncallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class BBCodeRegisterActionCallbackResolver extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {
        if (activity instanceof BaseFragmentContainerActivity) {
            return new BBCodeRegisterActioncallback((BaseFragmentContainerActivity) activity);
        } else {
            // Any other context is rejected with an IllegalArgumentException that names it through
            // its toString.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }
    }
}
