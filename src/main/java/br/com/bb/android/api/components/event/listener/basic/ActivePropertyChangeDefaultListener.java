/*
 * Enables or disables a wrapped component when it is an Android View; for any other component the
 * call does nothing.
 */
package br.com.bb.android.api.components.event.listener.basic;

import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;

public class ActivePropertyChangeDefaultListener {
	
	public static final String TAG = ActivePropertyChangeDefaultListener.class.getSimpleName();
	
	private final BBViewComponent mBbViewComponent;
	
	public ActivePropertyChangeDefaultListener(final BBViewComponent bbViewComponent){
		mBbViewComponent = bbViewComponent;
	}
	
	public void onViewablePropertyChanged(Boolean enabled){
		// A null flag throws on unboxing here, but only for View components.
		if(mBbViewComponent instanceof View){
			((View)mBbViewComponent).setEnabled(enabled);
		}
	}
}
