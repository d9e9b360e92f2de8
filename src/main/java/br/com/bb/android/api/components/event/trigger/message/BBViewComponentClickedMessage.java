/*
 * Sent from the UI thread to BBWorkFlow when a component is clicked; the component is held weakly,
 * and getBBViewComponent returns null if the reference is null or already cleared.
 */
package br.com.bb.android.api.components.event.trigger.message;

import br.com.bb.android.api.components.BBViewComponent;

import java.lang.ref.WeakReference;

/**
 * Message From thread ui to BBWorkFlow
 */
public class BBViewComponentClickedMessage {

	private WeakReference<BBViewComponent> mBBViewComponent;
	
	public BBViewComponentClickedMessage(final WeakReference<BBViewComponent> component) {
		mBBViewComponent = component;
	}

	public BBViewComponent getBBViewComponent() {
		BBViewComponent bbViewComponent = null;
		if(mBBViewComponent != null){
			bbViewComponent  = mBBViewComponent.get();
		}
		return bbViewComponent;
	}

}
