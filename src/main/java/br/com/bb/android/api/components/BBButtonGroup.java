/*
 * Holds the state of a group of BBButton views tied to a parsed Component: colours, text, icon,
 * quantity, function name and the button list are set from outside and read back through plain
 * accessors. Observers are kept in a map keyed by the event type each one reports through
 * registerTo; addObserver and removeObserver edit that map, and notifyAll walks the list for one
 * event type. Name and value come from the Component, and only when it has a non-empty name. Error
 * display goes through the BBTextView passed to setRequiredMessage, so that must be set before
 * showErrorMessage runs.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import br.com.bb.android.api.components.event.listener.InformationTextPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.MaskPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ValuePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.VisiblePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.basic.VisiblePropertyChangeDefaultListener;
import br.com.bb.android.api.components.factory.BBButtonGroupFactory;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBButtonGroup extends BBLinearLayout implements BBInputView, 
	InformationTextPropertyChangeListener, MaskPropertyChangeListener, ValuePropertyChangeListener,
	VisiblePropertyChangeListener,ScreenFormValidatorHandler {
	
	private static final String TAG = "BBButtonGroup";
	private Context mContext;
	private View mLayoutView;
	private Component mComponent;
	/**
	 * Each event type maps to its observers in registration order; a list is created with the
	 * first observer for that type and stays in the map, even when empty, after removals.
	 */
	private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();

	private BBButtonGroupFactory mFactory;
	private BBErrorView mErrorView;
	/**
	 * Turns true once any ON_CLICK observer is added and is never set back to false in this class,
	 * not even when that observer is removed.
	 */
	private boolean mHasOnClickListener = false;
	private boolean mSegmented = false;
	private ScreenFormValidator mScreenFormValidator;
	private BBTextView mRequireMessage = null;
	private Validation mValidation;
	
	private String mText;
	private int mQty;
	private String mFunction;
	private String mActiveColor;
	private String mInactiveColor;
	private ArrayList<BBButton> listOfButtons;
	private String mOrientation;
	private String mIcon;
	
	public BBButtonGroup(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public BBButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public BBButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	@Override
	public void addObserver(BBObserver observer) {
		try {
			// Creates the list for the observer's event type on first use, so the add below always
			// finds one.
			if (!mObservers.containsKey(observer.registerTo())) {
				mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
			}
	
			// Only the first ON_CLICK observer flips the flag; later ones leave it true.
			if (!mHasOnClickListener
					&& observer.registerTo().equals(BBEventType.ON_CLICK)) {
				mHasOnClickListener = true;
			}
			
			mObservers.get(observer.registerTo()).add(observer);
		} catch (Exception e) {
			// Any exception while registering, such as one from a null observer, is logged with
			// its message and swallowed, so the caller gets no error back.
			Logger.debugChunked(BBButtonGroup.TAG, "" + e.getMessage());
		}
	}
	
	public String getActiveColor() {
		return mActiveColor;
	}

	@Override
	public Component getComponent() {
		return mComponent;
	}
	
	@Override
	public BBErrorView getErrorView() {
		return mErrorView;
	}

	public String getFunction() {
		return mFunction;
	}

	public String getIcon() {
		return mIcon;
	}
	
	public String getInactiveColor() {
		return mInactiveColor;
	}
	
	public ArrayList<BBButton> getListOfButtons() {
		return listOfButtons;
	}
	
	@Override
	public String getName() {
		// Returns null rather than an empty name when hasName is false, so callers can test the
		// name against null alone.
		return hasName() ? getComponent().getName() : null;
	}

	public int getQty() {
		return mQty;
	}
	
	public BBTextView getRequiredMessage() {
		return mRequireMessage;
	}
	
	@Override
	public ScreenFormValidator getScreenFormValidator() {
		return mScreenFormValidator;
	}
	
	public String getText() {
		return mText;
	}
	
	@Override
	public Validation getValidation() {
		return mValidation;
	}

	@Override
	public String getValue() {
		// The value is read from the Component only when it has a name; a nameless group reports
		// null even if its Component holds a value.
		return hasName() ? getComponent().getValue() : null;
	}

	public View getView() {
		return mLayoutView;
	}

	@Override
	public boolean hasName() {
		// Needs both a Component and a name that StringUtil does not treat as empty; getName and
		// getValue depend on this check.
		return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
	}
	
	@Override
	public boolean isSegmented() {
		return mSegmented;
	}
	
	@Override
	public void notifyAll(View v, BBEventType eventType, Bundle bundle) {
		// Observers for the given event type are called in the order they were added, each
		// receiving the same view and bundle; with none registered nothing happens.
		List<BBObserver> refList = mObservers.get(eventType);
		if (refList != null) {
			for (BBObserver observer : refList) {
				observer.update(v, bundle);
			}
		}
	}
	
	@Override
	public void onInformationTextPropertyChanged(String oldValue) {
	}
	
	@Override
	public void onMaskPropertyChanged(String oldValue) {
	}
	
	@Override
	public void onValuePropertyChanged(String oldValue) {
	}
	
	@Override
	public void onVisiblePropertyChanged(
			VisiblePropertyChangeDefaultListener listener, Boolean oldValue) {
	}
	
	@Override
	public void removeObserver(BBObserver observer) {
		try {
			// Removing an observer that was never added, or whose event type has no list, changes
			// nothing.
			if (mObservers.containsKey(observer.registerTo())) {
				mObservers.get(observer.registerTo()).remove(observer);
			}
		} catch (Exception e) {
			Logger.debugChunked(BBButtonGroup.TAG, "" + e.getMessage());
		}
	}

	public void setActiveColor(String mActiveColor) {
		this.mActiveColor = mActiveColor;
	}

	@Override
	public void setComponent(Component component) {
		this.mComponent = component;
		
	}

	@Override
	public void setErrorView(BBErrorView errorView) {
		this.mErrorView = errorView;
	}
	
	public void setFactory(BBButtonGroupFactory factory) {
		this.mFactory = factory;
	}
	
	public void setFunction(String mFunction) {
		this.mFunction = mFunction;
	}
	
	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
		
	}
	
	public void setInactiveColor(String mInactiveColor) {
		this.mInactiveColor = mInactiveColor;
	}

	public void setListOfButtons(ArrayList<BBButton> listOfButtons) {
		this.listOfButtons = listOfButtons;
	}

	public void setQty(int mQty) {
		this.mQty = mQty;
	}
	
	public void setRequiredMessage(BBTextView requiredMessage) {
		this.mRequireMessage = requiredMessage;
	}
	
	@Override
	public void setScreenFormValidator(ScreenFormValidator formValidator) {
		this.mScreenFormValidator = formValidator;		
	}

	@Override
	public void setSegmented(boolean segmented) {
		this.mSegmented = segmented;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	@Override
	public void setValidation(Validation validation) {
		this.mValidation = validation;
	}

	public void setView(View layoutView) {
		this.mLayoutView = layoutView;
	}
	
	/**
	 * mRequireMessage must have been set through setRequiredMessage first; the text is set even
	 * when show is false, and GONE hides the view so it takes no layout space.
	 */
	public void showErrorMessage(String text, boolean show) {
		mRequireMessage.setText(text);
		mRequireMessage.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
