/*
 * Mirrors a compound button's checked state into the parsed Component's selected flag. When that
 * component has events configured, it also posts a BBViewComponentChangedMessage on the default
 * EventBus. The Component is captured once in the constructor, while the view component is reached
 * only through a weak reference.
 */
package br.com.bb.android.api.components.event;

import android.widget.CompoundButton;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.parser.Component;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BBComponentSelectedChangeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The message receives the weak reference itself, so the listener does not keep the view
     * component alive.
     */
    private final WeakReference<BBViewComponent> mBbViewComponent;
    private final Component mComponent;

    public BBComponentSelectedChangeCheckedChangeListener(final BBViewComponent clickedBBViewComponent) {
        this.mBbViewComponent = new WeakReference<BBViewComponent>(clickedBBViewComponent);
        this.mComponent = clickedBBViewComponent.getComponent();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is set before posting, so subscribers read the new state.
        this.mComponent.setSelected(isChecked);

        if(BBEventUtil.hasEvents(mComponent)) {
            EventBus.getDefault().post(new BBViewComponentChangedMessage(mBbViewComponent));
        }
    }
}
