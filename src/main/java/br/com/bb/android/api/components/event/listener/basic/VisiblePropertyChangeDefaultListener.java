/*
 * Shows or hides a wrapped component when it is an Android View, using GONE so a hidden view takes
 * no layout space. For a BBCellLinearLayout it also applies the same state to its bottom
 * separator.
 */
package br.com.bb.android.api.components.event.listener.basic;

import android.view.View;

import br.com.bb.android.api.components.BBCellLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;

public class VisiblePropertyChangeDefaultListener {
	
	public static final String TAG = VisiblePropertyChangeDefaultListener.class.getSimpleName();
	
	private final BBViewComponent mBbViewComponent;
	
	public VisiblePropertyChangeDefaultListener(final BBViewComponent bbViewComponent){
		mBbViewComponent = bbViewComponent;
	}
	
	public void onVisiblePropertyChanged(Boolean visible){
		if(mBbViewComponent instanceof View){
			((View)mBbViewComponent).setVisibility((visible ? View.VISIBLE : View.GONE));
			
			// Each step of the chain is null-checked, so a layout without separators or without a
			// bottom separator only has its own visibility changed.
			if(mBbViewComponent instanceof BBCellLinearLayout && ((BBCellLinearLayout)mBbViewComponent).getSeparators() != null && ((BBCellLinearLayout)mBbViewComponent).getSeparators().getBottomSeparador() != null){
				((BBCellLinearLayout)mBbViewComponent).getSeparators().getBottomSeparador().setVisibility((visible ? View.VISIBLE : View.GONE));
			}
		}
	}
}
