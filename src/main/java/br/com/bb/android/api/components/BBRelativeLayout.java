/*
 * A RelativeLayout that doubles as an observable: observers are kept in lists keyed by the event
 * type they register for. A click listener is installed the first time an ON_CLICK observer
 * arrives, and notifyAll hands the view and extra data to every observer listed for an event. It
 * also keeps an ordered list of header/section pairs, a Separators holder and a header flag for
 * callers to read back. addObserver and removeObserver catch and only log any exception, so they
 * never throw to the caller.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

public class BBRelativeLayout extends RelativeLayout implements BBViewComponent, BBHeader, BBObservable {
	/**
	 * A list is created the first time an observer registers for its event type and is never
	 * removed, so removing every observer leaves an empty list in place.
	 */
	private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();
	/**
	 * Makes sure the ON_CLICK listener is set on this view only once, however many click observers
	 * register.
	 */
	private boolean mHasOnClickListener = false;
	private static final String TAG = BBRelativeLayout.class.getSimpleName();
	private boolean mSegmented = false;
	private Component mComponent;
	private Validation mValidation;
	private boolean mHeader = false;
	private Separators mSeparators;

	/**
	 * Header text view and section body pairs in registration order; the index-based getters read
	 * this list and throw IndexOutOfBoundsException when the index is out of range.
	 */
	private List<Map.Entry<BBTextView, BBLinearLayout>> mSessionHeader = new ArrayList<Map.Entry<BBTextView, BBLinearLayout>>();

	public BBRelativeLayout(Context context) {
		// The single-context constructor passes R.attr.default_background as the default style
		// attribute, so its look comes from the theme.
		super(context, null, R.attr.default_background);
	}

	public BBRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void registerSession(BBTextView rHeaderTextView, BBLinearLayout lLayoutSession) {
		Map.Entry<BBTextView, BBLinearLayout> entry = new AbstractMap.SimpleEntry<BBTextView, BBLinearLayout>(rHeaderTextView, lLayoutSession);
		mSessionHeader.add(entry);
	}

	public void registerSession(Map.Entry<BBTextView, BBLinearLayout> entry) {
		mSessionHeader.add(entry);
	}

	public int getNumberOfRegisteredSessions() {
		return mSessionHeader.size();
	}

	public BBTextView getRegistedHeaderSessions(int i_nIndice) {
		return mSessionHeader.get(i_nIndice).getKey();
	}

	public Map.Entry<BBTextView, BBLinearLayout> getRegistedSessions(int i_nIndice){
		return mSessionHeader.get(i_nIndice);
	}

	public void setSeparators(View mTfBlack, View mTfThin, View mToolBar,
			View lastColumn) {
		// The four views are wrapped in a new Separators in the order they are given.
		mSeparators = new Separators(mTfBlack, mTfThin, mToolBar, lastColumn);
	}

	public void setSeparators(Separators pSeparators){
		mSeparators = pSeparators;
	}
	

	@Override
	public void addObserver(BBObserver observer) {

		// Any exception, such as the NullPointerException from a null observer, is logged under
		// TAG and swallowed, so that observer is simply not registered.
		try{
			if(!mObservers.containsKey(observer.registerTo())){
				mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
			}

			// Only an ON_CLICK observer triggers installing the BBEventClickListener; other event
			// types never attach a listener.
			if(!mHasOnClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
				ViewHelper.setOnClickListener(this, new BBEventClickListener(this));
				mHasOnClickListener = true;
			}

			// There is no duplicate check, so an observer added twice sits in the list twice and
			// is updated twice per event.
			mObservers.get(observer.registerTo()).add(observer);
		} catch(Exception e){
			Logger.debugChunked(TAG, ""+e.getMessage());
		}
	}

	@Override
	public void notifyAll(View v, BBEventType event, Bundle additionalEventData) {
		// An event type that no observer registered for gives null, and the call does nothing.
		List<BBObserver> interestedObservers = mObservers.get(event);

		if(interestedObservers != null){
			for(BBObserver o : interestedObservers){
				o.update(v, additionalEventData);
			}
		}
	}

	@Override
	public void removeObserver(BBObserver observer) {

		try{
			if(mObservers.containsKey(observer.registerTo())){
				// List.remove takes out only the first entry equal to the observer, so a duplicate
				// registration needs two removals.
				mObservers.get(observer.registerTo()).remove(observer);
			}
		} catch(Exception e){
			Logger.debugChunked(TAG, "" + e.getMessage());
		}

	}

	@Override
	public Component getComponent() {
		return mComponent;
	}

	@Override
	public Validation getValidation() {
		return mValidation;
	}

	@Override
	public boolean hasName() {
		return getComponent() != null
				&& !StringUtil.isEmptyString(getComponent().getName());
	}

	@Override
	public void setComponent(Component mComponent) {
		this.mComponent = mComponent;
	}

	@Override
	public void setHeader(boolean isHeader) {
		this.mHeader = isHeader;
	}

	@Override
	public void setValidation(Validation mValidation) {
		this.mValidation = mValidation;
	}

	@Override
	public boolean isHeader() {
		return mHeader;
	}

	@Override
	public boolean isSegmented() {
		return mSegmented;
	}

	@Override
	public void setSegmented(boolean segmeted) {
		this.mSegmented = segmeted;
	}

	public Separators getSeparators() {
		return mSeparators;
	}
	
	
}
