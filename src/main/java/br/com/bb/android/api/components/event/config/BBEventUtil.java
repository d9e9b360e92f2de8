package br.com.bb.android.api.components.event.config;

import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.components.BBInputView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.Target;
import br.com.bb.android.api.utils.StringUtil;

import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * Helper class responsable to attend general Events parameters 
 *
 */
public class BBEventUtil {
	
	public static final String TAG = "BBEventUtil";

	/**
	 * Make a boolean validation to inform if a BBViewComponent has Events inside
	 * @param viewComponent
	 * @return boolean
	 */
	public static boolean hasEvents(BBViewComponent viewComponent){
		boolean hasEvents = false;
		// Option events count as well as the component's own events.
		if(viewComponent != null && viewComponent.getComponent() != null 
				&& (!Utils.isEmpty(viewComponent.getComponent().getEvents()) 
						|| hasOptionsWithEvents(viewComponent.getComponent()))){
			hasEvents = true;
		}
		return hasEvents;
	}
	
	/**
	 * Make a boolean validation to inform if a Component has Events inside
	 * @param component
	 * @return boolean
	 */
	public static boolean hasEvents(Component component){
		boolean hasEvents = false;
		if(component != null && (!Utils.isEmpty(component.getEvents()) || hasOptionsWithEvents(component))){
			hasEvents = true;
		}
		return hasEvents;
	}
	
	/**
	 * Make a boolean validation to inform if a Option has Events inside
	 * @param option
	 * @return boolean
	 */
	public static boolean hasEvents(Option option){
		boolean hasEvents = false;
		if(option != null && !Utils.isEmpty(option.getEvents())){
			hasEvents = true;
		}
		return hasEvents;
	}
	
	/**
	 * Make a boolean validation to inform if a WeakReference<BBViewComponent> has Events inside
	 * @param weakViewComponent
	 * @return boolean
	 */
	public static boolean hasEvents(WeakReference<BBViewComponent> weakViewComponent){
		BBViewComponent viewComponent = null;
		// A cleared or null reference is passed on as null, which gives false.
		if(weakViewComponent != null){
			viewComponent = weakViewComponent.get();
		}
		
		return hasEvents(viewComponent);
	}

    /**
     * Make a boolean validation to inform if a Event has a Json with Protocol inside
     * @param event
     * @return true or false
     */
	public static boolean hasAsyncProtocol(Event event) {
        boolean hasProtocol = false;
        // An event counts as asynchronous only when its protocol has a non-empty action.
        if (event != null && event.getProtocol() != null && !StringUtil.isEmptyString((event.getProtocol().getAction()))) {
            hasProtocol = true;
        }
        return hasProtocol;
    }
	
	/**
	 * Make a boolean validation to inform if a spinner Component has Options with Events inside
	 * @param component
	 * @return boolean
	 */
	public static boolean hasOptionsWithEvents(Component component){
		boolean hasEvents = false;
		// Only spinner components are checked for option events; other names always give false.
		// The name must be non-null.
		if(component.getName().equalsIgnoreCase(ComponentType.SPINNER.getType()) && !Utils.isEmpty(component.getOptions())){
			for(Option eachOption : component.getOptions()){
				// Stops at the first option with events.
				if(!Utils.isEmpty(eachOption.getEvents())){
					hasEvents = true;
					break;
				}
			}
		}
		return hasEvents;
	}
	
	/**
	 * Unparseable or null input is logged and gives false, so a bad value never counts as bigger.
	 */
	public static Boolean isBigger(String currentValue, String targetValue) {
		
		boolean isBigger = false;
		try {
			double currValue = Double.parseDouble(currentValue);
			double targValue = Double.parseDouble(targetValue);
			isBigger = currValue > targValue;
		}catch(Exception e){
			Logger.errorWithThrowable(TAG, "", e);
		}
		return isBigger;
	}

	/**
	 * Same rule as isBigger: parse failures give false rather than an exception.
	 */
	public static Boolean isSmaller(String currentValue, String targetValue) {
	
		boolean isSmaller = false;
		try {
			double currValue = Double.parseDouble(currentValue);
			double targValue = Double.parseDouble(targetValue);
			isSmaller = currValue < targValue;
		}catch(Exception e){
			Logger.errorWithThrowable(TAG, "", e);
		}
		return isSmaller;
	}

	/**
	 * An event with no targets is treated as invalid even if it is non-null.
	 */
	public static boolean isValidEvent(Event event) {
		return event != null && !Utils.isEmpty(event.getTargets());
	}

	public static boolean isValidInputComponentValue(BBViewComponent element){
		boolean isValid = false;
		// Image selectors are input views but are excluded from value checks.
		if(element != null && (element instanceof BBInputView && !(element instanceof BBImageSelector))){
			// Valid only when active and both name and value are non-empty.
			isValid = element.getComponent() != null && element.getComponent().isActive()
					&& !StringUtil.isEmptyString(element.getComponent().getName())
					&& !StringUtil.isEmptyString(element.getComponent().getValue());
		}
		return isValid;
	}
	
	public static boolean isValidTarget(Target target){
		// A target needs either a single component name or a list of names, plus an attribute
		// name.
		return target != null && ((!StringUtil.isEmptyString(target.getComponentName()) || !Utils.isEmpty(target.getComponentsNames()))
				&& !StringUtil.isEmptyString(target.getAttributeName()));
	}
}
