/*
 * A TextWatcher that stores the edited text as the Component's value after each change. Then it
 * either posts a BBViewComponentChangedMessage, when events are configured, or runs form
 * validation. The two are exclusive. The date-picker constructor supplies a ScreenFormValidator.
 * The general constructor leaves it null, so text watched through it is never validated here.
 */
package br.com.bb.android.api.components.event;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bb.android.api.components.BBDatePicker;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.parser.Component;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BBComponentValueChangeWatcherListener implements TextWatcher {

    /**
     * A strong reference to the same view component; validation uses it instead of the weak one.
     */
    private final BBViewComponent mbbViewComponent;
    private final WeakReference<BBViewComponent> mClickedBBViewComponent;
    private final Component mComponent;
    private final ScreenFormValidator mScreenFormValidator;

    public BBComponentValueChangeWatcherListener(BBDatePicker bbDatePicker, ScreenFormValidator screenFormValidator) {
        this.mClickedBBViewComponent = new WeakReference<BBViewComponent>(bbDatePicker);
        this.mComponent = bbDatePicker.getComponent();
        this.mScreenFormValidator = screenFormValidator;
        this.mbbViewComponent = bbDatePicker;
    }

    public BBComponentValueChangeWatcherListener(BBViewComponent clickedBBViewComponent) {
        this.mClickedBBViewComponent = new WeakReference<BBViewComponent>(clickedBBViewComponent);
        this.mComponent = clickedBBViewComponent.getComponent();
        // With no validator, afterTextChanged only updates the value and may post an event.
        this.mScreenFormValidator = null;
        this.mbbViewComponent = clickedBBViewComponent;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable yields null text, which skips all work below.
        String text = (s != null) ? s.toString() : null;

        if (text != null && this.mComponent != null) {
            this.mComponent.setValue(text);

            // Event presence is checked on the weak reference here, not on mComponent. Validation
            // runs only when this check is false.
            if(BBEventUtil.hasEvents(mClickedBBViewComponent)) {
                EventBus.getDefault().post(new BBViewComponentChangedMessage(mClickedBBViewComponent));
            } else if (mScreenFormValidator != null) {
                mScreenFormValidator.handleValidations(mbbViewComponent, text);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* nothing */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /* nothing */
    }
}
