/*
 * Wraps a clicked component in a weak reference for passing from the UI thread to BBWorkFlow;
 * getBBViewComponent yields null when no reference was passed or the component has since been
 * garbage-collected, so callers must check for null.
 */
package br.com.bb.android.api.components.event.trigger.message;

import br.com.bb.android.api.components.BBViewComponent;

import java.lang.ref.WeakReference;

/**
 * Message From thread ui to BBWorkFlow
 */
public class BBViewComponentClickedWithConditionMessage {

	private WeakReference<BBViewComponent> mBBViewComponent;
	
	public BBViewComponentClickedWithConditionMessage(final WeakReference<BBViewComponent> component) {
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
