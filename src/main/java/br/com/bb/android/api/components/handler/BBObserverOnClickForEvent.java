/*
 * Turns a click on a component into an EventBus message and holds the component only through a
 * weak reference, so the observer does not keep it alive. A click posts nothing when the component
 * has been collected or its definition has no events. Otherwise the message type depends on
 * whether conditions are skipped.
 */
package br.com.bb.android.api.components.handler;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedWithConditionMessage;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BBObserverOnClickForEvent implements BBObserver {

    private WeakReference<BBViewComponent> mClickedBBViewComponent;
    /**
     * Defaults to true, so the one-argument constructor produces the plain clicked message rather
     * than the conditional one.
     */
    private boolean mSkipCondition = true;

    public BBObserverOnClickForEvent(BBViewComponent component) {
        mClickedBBViewComponent = new WeakReference(component);

    }

    public BBObserverOnClickForEvent(BBViewComponent component,boolean skipCondition) {
        mClickedBBViewComponent = new WeakReference(component);
        mSkipCondition = skipCondition;
    }

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_CLICK;
    }

    @Override
    public void update(View view, Bundle extras) {

        BBViewComponent viewComponent = mClickedBBViewComponent != null ? mClickedBBViewComponent.get() : null;

        // The check is on viewComponent, not only on the reference. A collected component therefore
        // never reaches getComponent().
        if (viewComponent != null && BBEventUtil.hasEvents(viewComponent.getComponent())) {
            if(mSkipCondition) {
                // The message gets the weak reference itself, not the component, so receivers must
                // call get() again.
                EventBus.getDefault().post(new BBViewComponentClickedMessage(mClickedBBViewComponent));
            } else {
                EventBus.getDefault().post(new BBViewComponentClickedWithConditionMessage(mClickedBBViewComponent));
            }
        }
    }

}
