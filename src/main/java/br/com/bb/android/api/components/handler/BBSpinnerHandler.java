/*
 * Wires a spinner component into its form in up to three ways. A focus validator checks its value
 * with the screen's form validator, and spinners of the BBSpinner subclass also report selection
 * changes. A component whose definition causes an action also gets a click-for-action observer
 * made by the shared builder. The observer's action callback comes from the protocol registered
 * for the component's action and protocol names.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBBaseSpinner;
import br.com.bb.android.api.components.BBSpinner;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.BBComponentValueChangeItemSelectedListener;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

/**
 * Handler do para o componente Spinner.
 *
 */
public class BBSpinnerHandler implements ComponentHandlerInterface {

    private static final String TAG = "BBSpinnerHandler";

    @Override
    public void handleBehavior(Context context, BBViewComponent bbViewComponent, ScreenTree screenFormTree) {
        final BBBaseSpinner baseSpinner = (BBBaseSpinner) bbViewComponent;

        // The validator holds the screen tree's form validator and the spinner's error view.
        baseSpinner.setBBOnFocusChangeListener(new BBSpinnerFocusChangeValidator(baseSpinner, screenFormTree.getScreenFormValidator()));

        // Only the BBSpinner subclass gets a selection listener; other BBBaseSpinner types keep
        // only focus validation.
        if (baseSpinner instanceof BBSpinner) {
            ((BBSpinner)baseSpinner).setOnItemSelectedListener(new BBComponentValueChangeItemSelectedListener(baseSpinner));
        }

        if (baseSpinner.getComponent().causeAction()) {
            try {

                // All four builder fields are set before build, so nothing left on the shared
                // builder by an earlier handler carries over.
                baseSpinner.addObserver(
                        BBObserverOnClickForAction.BUILDER
                                .withAction(baseSpinner.getComponent().getAction())
                                .withProtocol(baseSpinner.getComponent().getProtocol())
                                .withCallbackRenderer(ProtocolsConfig.getInstance().getProtocol(baseSpinner.getComponent().getAction(), baseSpinner.getComponent().getProtocol()).getActionCallback(context,baseSpinner.getComponent().getAction()))
                                .withScreenTree(screenFormTree)
                                .build());
            } catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
                // A failed protocol lookup is only logged, and the spinner then has no action
                // observer.
                Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
            }
        }
    }

    private class BBSpinnerFocusChangeValidator extends BBFocusChangeValidator {

        private BBBaseSpinner mBBBaseSpinner;
        private ScreenFormValidator mScreenFormValidator;

        public BBSpinnerFocusChangeValidator(BBBaseSpinner bbBaseSpinner, ScreenFormValidator screenFormValidator) {
            super(bbBaseSpinner, bbBaseSpinner.getErrorView());
            this.mBBBaseSpinner = bbBaseSpinner;
            this.mScreenFormValidator = screenFormValidator;
        }

        @Override
        protected ScreenFormValidator getScreenFormValidator() {
            return mScreenFormValidator;
        }

        @Override
        protected String obtainValue() {
            // Null and empty values both become an empty string, so the validator never receives
            // null from here.
            return mBBBaseSpinner.getValue() != null && mBBBaseSpinner.getValue().length() != 0 ?
                    mBBBaseSpinner.getValue() : "";
        }
    }

}
