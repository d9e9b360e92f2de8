/*
 * Builds swipe layouts and the horizontal rows of buttons shown inside them. componentFactory
 * returns a full-width, wrap-height layout in pull-out mode that closes on click, with all four
 * swipe edges disabled. createButtonsContainer renders each component through the button factory,
 * gives each button its behavior, and lines them up in one row tagged with the drag edge it
 * belongs to.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.handler.BBButtonHandler;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.ui.swipe.BBSwipeLayout;
import br.com.bb.android.api.ui.swipe.BBSwipeLayout.DragEdge;
import br.com.bb.android.api.ui.swipe.BBSwipeLayout.ShowMode;

import java.util.List;

public class BBSwipeLayoutFactory {
	
	/**
	 * All four edge flags are turned off here, so any swiping has to be enabled later by the
	 * caller.
	 */
	public BBSwipeLayout componentFactory(Context context){
		BBSwipeLayout swipe = new BBSwipeLayout(context);
		swipe.setShowMode(ShowMode.PullOut);
		swipe.setClickToClose(true);
		swipe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		swipe.setLeftSwipeEnabled(false);
		swipe.setRightSwipeEnabled(false);
		swipe.setTopSwipeEnabled(false);
		swipe.setBottomSwipeEnabled(false);
		return swipe;
		
	}
	
	/**
	 * Buttons are added in list order, left to right; an empty list yields an empty row. The row
	 * copies its padding from bbLinearLayout.
	 */
	public LinearLayout createButtonsContainer(final DragEdge tag, List<Component> components, ScreenTree arvoreDeTelas, Body body, BBLinearLayout bbLinearLayout, int position){
		
		BBButtonFactory buttonFactory = new BBButtonFactory();
		BBButtonHandler bbButtonHandler = new BBButtonHandler();
		Context context = bbLinearLayout.getContext();
		
		LinearLayout container = new LinearLayout(context);
		container.setPadding(bbLinearLayout.getPaddingLeft(), bbLinearLayout.getPaddingTop(), bbLinearLayout.getPaddingRight(), bbLinearLayout.getPaddingBottom());
		container.setTag(tag);
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		for (Component component : components){
			BBButton button = (BBButton)buttonFactory.componentFactory(context, component, arvoreDeTelas, body);
			// Each button is set to wrap width and match height, filling the row's height.
			button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			bbButtonHandler.handleBehavior(context, button, arvoreDeTelas);
			container.addView(button);
		}
		return container;
	}
	
}
