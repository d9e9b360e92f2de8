/*
 * A LinearLayout that carries a parsed Component, a Validation and a segmented flag for the
 * BBViewComponent contract, and keeps an observer map keyed by event type. setAction uses that map
 * to pass a new action to the first BaseObserver in the ON_CLICK list and to the Component in the
 * same step.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.observer.BaseObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BBCardHTML extends LinearLayout implements BBViewComponent {

	private static final String TAG = "BBCardHTML";
	private Component mComponent;
	
	private boolean mSegmented;
	private Validation mValidation;
	/**
	 * Created empty in each constructor; setAction reads its ON_CLICK list.
	 */
	private Map<BBEventType, List<BBObserver>> mObservers;
	
	
	public BBCardHTML(Context context) {
		super(context);
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
	}

	public BBCardHTML(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
	}
	
	public BBCardHTML(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mObservers = new HashMap<BBEventType, List<BBObserver>>();
		this.mSegmented = false;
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
		return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
	}

	@Override
	public boolean isSegmented() {
		return mSegmented;
	}

	public void setAction(String action){
		// An empty action or a missing Component leaves both the observers and the Component
		// untouched.
		if(!StringUtil.isEmptyString(action) && this.getComponent() != null){
			List<BBObserver> list = mObservers.get(BBEventType.ON_CLICK);
			if(list != null){
				Iterator<BBObserver> iterator = list.iterator();
				while(iterator.hasNext()){
					BBObserver observer = iterator.next();
					// Only the first BaseObserver found takes the action, and the Component is
					// updated right after it, so the two change together; if no ON_CLICK observer
					// is a BaseObserver, neither changes.
					if(observer instanceof BaseObserver){
						((BaseObserver) observer).setAction(action);
						this.getComponent().setAction(action);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void setComponent(Component component) {
		this.mComponent = component;
	}
	
	@Override
	public void setSegmented(boolean segmented) {
		this.mSegmented = segmented;
	}

	@Override
	public void setValidation(Validation validation) {
		this.mValidation = validation;
	}

}
