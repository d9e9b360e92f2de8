/*
 * Turns a text view into a clickable action trigger when its definition causes an action, and
 * otherwise leaves the view untouched.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

/**
 * <p/>
 * Handler do para o componente TextView.
 *
 */
public class BBTextViewHandler implements ComponentHandlerInterface {

    private static final String TAG = "BBTextViewHandler";

    @Override
    public void handleBehavior(Context context, BBViewComponent bbViewComponent, ScreenTree screenFormTree) {

        BBTextView textView = (BBTextView) bbViewComponent;

        if (textView.getComponent().causeAction()) {
            // The view is made clickable, focusable and enabled before the observer is added, so
            // it can receive the clicks the observer registers for.
            textView.setClickable(true);
            textView.setFocusable(true);
            textView.setEnabled(true);
            try {
                // The callback comes from the protocol found for the action and protocol names. If
                // that lookup throws, the exception is only logged and no observer is added.
                textView.addObserver(BBObserverOnClickForAction.BUILDER
                        .withAction(textView.getComponent().getAction())
                        .withCallbackRenderer(ProtocolsConfig.getInstance().getProtocol(textView.getComponent().getAction(),textView.getComponent().getProtocol()).getActionCallback(context, textView.getComponent().getAction()))
                        .withProtocol(textView.getComponent().getProtocol())
                        .withScreenTree(screenFormTree)
                        .build());
            } catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
                Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
            }
        }
    }


}
