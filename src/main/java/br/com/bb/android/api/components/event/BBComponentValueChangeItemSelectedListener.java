/*
 * Copies an adapter selection into the Component's value by indexing its options with the selected
 * position. It posts at most one EventBus message per change. A component-level message is posted
 * when the component has events; otherwise an option-level message is posted if the chosen option
 * has events.
 */
package br.com.bb.android.api.components.event;

import android.view.View;
import android.widget.AdapterView;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentOptionChangedMessage;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BBComponentValueChangeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final WeakReference<BBViewComponent> mBbViewComponent;
    private final Component mComponent;

    public BBComponentValueChangeItemSelectedListener(final BBViewComponent clickedBBViewComponent) {
        this.mBbViewComponent = new WeakReference<BBViewComponent>(clickedBBViewComponent);
        this.mComponent = clickedBBViewComponent.getComponent();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Without options there is nothing to map the position to, so the selection is ignored.
        if(Utils.isEmpty(mComponent.getOptions())) {
            return;
        }

        // This assumes adapter positions line up one-to-one with the order of the options list.
        final Option option = mComponent.getOptions().get(position);

        // A null value, or a value equal to the current one, changes nothing and posts nothing.
        // For example, reselecting the option already stored as the value is a no-op.
        if(option.getValue() != null && !option.getValue().equals(mComponent.getValue())) {
            mComponent.setValue(option.getValue());

            if(BBEventUtil.hasEvents(mComponent)) {
                EventBus.getDefault().post(new BBViewComponentChangedMessage(mBbViewComponent));
            } else if(BBEventUtil.hasEvents(option)) {
                EventBus.getDefault().post(new BBViewComponentOptionChangedMessage(mBbViewComponent, option));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* nothing */
    }
}
