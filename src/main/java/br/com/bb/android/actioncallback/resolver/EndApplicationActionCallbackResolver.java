/*
 * Maps each accepted context type to a callback that pushes the resulting screen onto its area.
 * The transactional container, the external container and the login container each get their own
 * push callback. Any other context is refused, and the action string is not read.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnExternalContainerActionCallback;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class EndApplicationActionCallbackResolver extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {
        // Checked in this order, so a context matching more than one type takes the earliest
        // branch.
        if (activity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) activity);
        } else if (activity instanceof BaseExternalContainerFragmentActivity) {
            return new PushOnExternalContainerActionCallback((BaseExternalContainerFragmentActivity) activity);
        } else if (activity instanceof BaseLoginContainerActivity) {
            return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) activity);
        } else {
            // Unlisted contexts throw an IllegalArgumentException whose message has {0} replaced
            // by the context's toString.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }
    }
}
