/*
 * Attaches two listeners to a switch component. One is a focus validator, built with the switch's
 * error view, that checks its value with the screen's form validator. The other is a
 * checked-change observer tied to the screen tree.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBSwitch;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.BBCheckedChangeObserver;

import app.http2.ViewHelper;

/**
 * <p/>
 * Handler para o componente Switch
 *
 */
public class BBSwitchHandler implements ComponentHandlerInterface {


    @Override
    public void handleBehavior(final Context context, final BBViewComponent bbViewComponent, ScreenTree formTree) {
        final BBSwitch bbSwitch = (BBSwitch) bbViewComponent;
        // The focus listener is set through ViewHelper rather than through the component's own
        // focus-listener setter, which the spinner handler uses.
        ViewHelper.setFocusListener(bbSwitch, new BBSwitchFocusChangeValidator(bbSwitch, formTree.getScreenFormValidator()));
        bbSwitch.setOnCheckedChangeListener(new BBCheckedChangeObserver(bbSwitch, formTree));

    }

    private class BBSwitchFocusChangeValidator extends BBFocusChangeValidator {

        private BBSwitch mBBSwitch;
        private ScreenFormValidator mScreenFormValidator;

        public BBSwitchFocusChangeValidator(BBSwitch bbSwitch, ScreenFormValidator screenFormValidator) {
            super(bbSwitch, bbSwitch.getErrorView());
            this.mBBSwitch = bbSwitch;
            this.mScreenFormValidator = screenFormValidator;
        }

        @Override
        protected ScreenFormValidator getScreenFormValidator() {
            return mScreenFormValidator;
        }

        @Override
        protected String obtainValue() {
            // A null or empty switch value is mapped to an empty string before validation.
            return mBBSwitch.getValue() != null && mBBSwitch.getValue().length() != 0 ?
                    mBBSwitch.getValue() : "";
        }
    }
}
