/*
 * A LinearLayout view component that also acts as an observable: observers are grouped by the
 * event type each reports through registerTo, and notifyAll calls the ones for a single type. The
 * parsed Component, the BBContactsFactory, a layout View and the Validation are stored through
 * setters and read back unchanged.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.factory.BBContactsFactory;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBContacts extends LinearLayout implements BBViewComponent,
		BBObservable {

	public static final String TAG = "BBContacts";

	private Context mContext;
	private BBContactsFactory mFactory;
	private View mLayoutView;
	private Component mComponent;

	/**
	 * Created empty in each constructor, so the add, remove and notify methods never meet a null
	 * map.
	 */
	private Map<BBEventType, List<BBObserver>> mObservers;

	private boolean mSegmented;

	private Validation mValidation;

	public BBContacts(Context context) {
		super(context);
		this.mContext = context;
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
	}

	public BBContacts(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
	}

	public BBContacts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
	}

	@Override
	public void addObserver(BBObserver observer) {
		try {
			// The list for a new event type is created before the add, so the following get never
			// returns null.
			if (!mObservers.containsKey(observer.registerTo())) {
				mObservers.put(observer.registerTo(),
						new ArrayList<BBObserver>());
			}

			mObservers.get(observer.registerTo()).add(observer);
		} catch (Exception e) {
			// Exceptions during registration, for example from a null observer, are only logged;
			// the caller is not told.
			Logger.debugChunked(BBContacts.TAG, "" + e.getMessage());
		}
	}

	@Override
	public Component getComponent() {
		return mComponent;
	}

	public BBContactsFactory getFactory() {
		return mFactory;
	}

	@Override
	public Validation getValidation() {
		return mValidation;
	}

	public View getView() {
		return mLayoutView;
	}

	@Override
	public boolean hasName() {
		// Any non-null name counts here, so an empty name still returns true; a Component must be
		// set before this is called or the access throws.
		return mComponent.getName() != null;
	}

	@Override
	public boolean isSegmented() {
		return mSegmented;
	}

	@Override
	public void notifyAll(View v, BBEventType eventType, Bundle bundle) {
		// With no list for the event type the call does nothing; otherwise each observer gets the
		// same view and bundle in registration order.
		List<BBObserver> refList = mObservers.get(eventType);
		if (refList != null) {
			for (BBObserver observer : refList) {
				observer.update(v, bundle);
			}
		}
	}

	@Override
	public void removeObserver(BBObserver observer) {
		try {
			// An observer not in the list is ignored; the list itself stays in the map even once
			// empty.
			if (mObservers.containsKey(observer.registerTo())) {
				mObservers.get(observer.registerTo()).remove(observer);
			}
		} catch (Exception e) {
			Logger.debugChunked(BBContacts.TAG, "" + e.getMessage());
		}
	}

	@Override
	public void setComponent(Component component) {
		this.mComponent = component;
	}

	public void setFactory(BBContactsFactory factory) {
		this.mFactory = factory;

	}

	@Override
	public void setSegmented(boolean segmented) {
		this.mSegmented = segmented;
	}

	@Override
	public void setValidation(Validation validation) {
		this.mValidation = validation;
	}

	public void setView(View layoutView) {
		this.mLayoutView = layoutView;
	}
}
