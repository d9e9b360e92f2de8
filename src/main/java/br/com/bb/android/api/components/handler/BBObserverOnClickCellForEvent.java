/*
 * Handles clicks on a cell component by flipping the collapsed flag of its Cell model and posting
 * a BBViewComponentClickedWithConditionMessage to the default EventBus. The component is held only
 * through a weak reference.
 */
package br.com.bb.android.api.components.handler;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedWithConditionMessage;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Cell;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Observer para eventos de clique em células de consulta que existe condições nos nós
 */
public class BBObserverOnClickCellForEvent implements BBObserver {

	/**
	 * Held weakly, so this observer does not keep the view component reachable.
	 */
	private WeakReference<BBViewComponent> mClickedBBViewComponent;

	public BBObserverOnClickCellForEvent(BBViewComponent bbViewComponent) {
		mClickedBBViewComponent = new WeakReference<BBViewComponent>(bbViewComponent);
	}

	@Override
	public BBEventType registerTo() {
		// The observer is registered for click events only.
		return BBEventType.ON_CLICK;
	}

	@Override
	public void update(View view, Bundle bundle) {

		BBViewComponent bbViewComponent = null;
		if(mClickedBBViewComponent != null){
			bbViewComponent = mClickedBBViewComponent.get();
		}

		if(mClickedBBViewComponent != null){
			// The component's model is cast to Cell. Each click toggles the collapsed flag before
			// subscribers receive the message.
			Cell bbCell = ((Cell)bbViewComponent.getComponent());
			bbCell.setColapsed(!bbCell.isColapsed());
			EventBus.getDefault().post(
					new BBViewComponentClickedWithConditionMessage(
							mClickedBBViewComponent));
		}
	}
}
