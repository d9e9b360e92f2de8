/*
 * Uses the external container smartphone behaviour unchanged: actionDidFinish only delegates to
 * the superclass, so results, errors and null results are handled exactly as there.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

public class RequestOnPVESmartphoneActionCallback extends RequestOnExternalContainerSmartphoneActionCallback {

    public RequestOnPVESmartphoneActionCallback(BaseExternalContainerFragmentActivity activity) {
        super(activity);
    }

    @Override
    public void actionDidFinish(Screen screen) {
        super.actionDidFinish(screen);
    }
}
