/*
 * Chooses a callback that shows the resulting screen in the kind of container the context is. The
 * action string is ignored. Three activity types are accepted, each with its own callback, and
 * anything else is refused.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.CommonExternalActionCallback;
import br.com.bb.android.actioncallback.PushOnExternalContainerActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.CommonExternalContainerFragmentActivity;

public class BrowserActionCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        // Tests run top to bottom, so a context matching more than one type gets the first match:
        // transactional area, then external container, then common external container.
        if (activity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) activity);
        } else if (activity instanceof BaseExternalContainerFragmentActivity) {
            return new PushOnExternalContainerActionCallback((BaseExternalContainerFragmentActivity) activity);
        } else if (activity instanceof CommonExternalContainerFragmentActivity) {
            return new CommonExternalActionCallback((CommonExternalContainerFragmentActivity) activity);
        } else {
            // Contexts of any other type throw an IllegalArgumentException with {0} replaced by
            // the context's toString.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }

    }

}
