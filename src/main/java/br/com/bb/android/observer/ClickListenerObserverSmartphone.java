/*
 * When the clicked action's handler is a LoadingDialogProtocolHandler, this observer tells it to
 * keep its loading dialog open after handling finishes; any other handler is left untouched.
 */
package br.com.bb.android.observer;

import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolHandler;

public class ClickListenerObserverSmartphone implements ClickObserver {

    @Override
    public void actionClicked(ProtocolHandler protocolHandler) {
        if (protocolHandler instanceof LoadingDialogProtocolHandler) {
            LoadingDialogProtocolHandler handler = (LoadingDialogProtocolHandler) protocolHandler;
            handler.setDismissLoadingDialogOnFinish(false);
        }

    }

}
