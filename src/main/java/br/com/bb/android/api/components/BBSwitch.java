/*
 * A Switch that holds the parsed Component it was built from, an optional Validation and error
 * view, and lists of observers kept by event type. The form value comes from the Component, not
 * from the widget's checked state: getValue returns the Component's value only when the Component
 * has a non-empty name and reports itself selected. When the selected property changes,
 * onSelectedPropertyChanged copies it onto the checked state and then calls the single
 * BBSwitchListener. executeListener dereferences the listener set by addListener, so addListener
 * must run before either method is called.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import br.com.bb.android.api.components.event.listener.SelectedPropertyChangeListener;
import br.com.bb.android.api.listener.BBSwitchListener;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSwitch extends Switch implements BBViewComponent, BBInputView, BBObservable, SelectedPropertyChangeListener {

    private static final String TAG = BBSwitch.class.getSimpleName();

    private BBErrorView mErrorView;

    private Component mComponent;
    private Validation mValidation;
    /**
     * A single listener slot. A second addListener call replaces the first listener rather than
     * adding to it.
     */
    private BBSwitchListener listener;

    /**
     * Observers are keyed by the event type each one returns from registerTo. The list for a type
     * is created on its first registration.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();
    /**
     * The class only stores this flag and reports it through isSegmented. It does not act on the
     * flag itself.
     */
    private boolean mSegmented = false;

    public BBSwitch(Context context) {
        super(context);
    }

    public BBSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(BBSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void addObserver(BBObserver observer) {
        try {
            // registerTo is called up to three times, so it must return the same type on each
            // call. Any exception, such as one from a null observer, is logged and swallowed, and
            // the registration then does not happen.
            if (!mObservers.containsKey(observer.registerTo()))
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception ex) {
            // Appending "" turns a null message into the text "null", so the logger receives a
            // string in every case.
            Logger.debugChunked(TAG, ex.getMessage() + "");
        }
    }

    public void executeListener() {
        listener.setSwitchColor();
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public BBErrorView getErrorView() {
        return mErrorView;
    }

    @Override
    public String getName() {
        // Returns null, not an empty string, when there is no Component or its name is empty, as
        // hasName checks.
        return hasName() ? getComponent().getName() : null;
    }

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    @Override
    public String getValue() {
        // For example, a Component named "x" with isSelected true yields its getValue. The same
        // Component with isSelected false yields null, whatever checked state the switch shows.
        return hasName() && getComponent().isSelected() ? getComponent().getValue() : null;
    }

    public boolean hasInformationText() {
        return mComponent != null && mComponent.hasInformationText();
    }

    @Override
    public boolean hasName() {
        return (getComponent() != null && !StringUtil.isEmptyString(getComponent().getName()));
    }

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    @Override
    public void notifyAll(View view, BBEventType eventType, Bundle extras) {
        // An event type with no list, or with an empty list, is ignored. Observers run in the
        // order they were registered, because the lists are ArrayLists.
        if ((mObservers.get(eventType) != null) && !mObservers.get(eventType).isEmpty()) {
            for (BBObserver observer : mObservers.get(eventType)) {
                observer.update(view, extras);
            }
        }
    }

    @Override
    public void onSelectedPropertyChanged(Boolean value) {
        // value is unboxed here, so it must not be null. The checked state is set before the
        // listener runs, so the listener is called after the switch already shows the new state.
        setChecked(value);
        executeListener();
    }

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            // Removing an observer that is not registered does nothing. A list emptied this way
            // stays in the map, and notifyAll treats it the same as a missing list.
            if (mObservers.containsKey(observer.registerTo()))
                mObservers.get(observer.registerTo()).remove(observer);
        } catch (Exception ex) {
            Logger.debugChunked(TAG, ex.getMessage() + "");
        }
    }

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    @Override
    public void setErrorView(BBErrorView errorView) {
        this.mErrorView = errorView;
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
