/*
 * Extends the button so it can carry a parsed Component, a form validator and a Validation, and
 * can forward its events to observers grouped by event type. addObserver files each observer under
 * the type returned by its registerTo(). The first time an ON_CLICK observer is added, it attaches
 * one click listener to the view. notifyAll hands the view and bundle to every observer listed for
 * the given type. The property-change callbacks update the click observers' action, the background
 * colour and the text, so these properties can change after the button is built.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.components.event.listener.ActionPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ColorPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.TextPropertyChangeListener;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.observer.BaseObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

public class BBButton extends Button implements BBViewComponent, ScreenFormValidatorHandler, BBObservable, ActionPropertyChangeListener, ColorPropertyChangeListener, TextPropertyChangeListener {

    private static final String TAG = "BBButton";

    private boolean mSegmented;

    private boolean mHasOnClickListener;

    private Component mComponent;

    private ScreenFormValidator mScreenFormValidator;

    private Validation mValidation;

    /**
     * Each key is an event type and maps to the observers registered for it. A list is created on
     * the first add for its type and is never taken out of the map, so a list can stay in the map
     * after it becomes empty.
     */
    private Map<BBEventType, List<BBObserver>> mObservers;

    public BBButton(Context context) {
        super(context);

        mObservers = new HashMap<>();
        mHasOnClickListener = false;
        mSegmented = false;
    }

    public BBButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mObservers = new HashMap<>();
        mHasOnClickListener = false;
        mSegmented = false;
    }

    public BBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mObservers = new HashMap<>();
        mHasOnClickListener = false;
        mSegmented = false;
    }

    @Override
    public void addObserver(BBObserver observer) {
        // Any exception, such as the NullPointerException from a null observer, is caught and only
        // logged, so the caller never sees the failure.
        try {
            if (!mObservers.containsKey(observer.registerTo())) {
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            }

            // The flag limits this to the first ON_CLICK observer: one listener is attached, and
            // later click observers are only added to the list.
            if (!mHasOnClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
                ViewHelper.setOnClickListener(this, new BBEventClickListener(this));
                mHasOnClickListener = true;
            }

            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public ScreenFormValidator getScreenFormValidator() {
        return mScreenFormValidator;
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

    @Override
    public void notifyAll(View view, BBEventType eventType, Bundle bundle) {
        List<BBObserver> bbObservers;

        // An event type with no list in the map is ignored, so firing an event nobody registered
        // for does nothing.
        if ((bbObservers = mObservers.get(eventType)) != null) {
            for (BBObserver bbObserver : bbObservers) {
                bbObserver.update(view, bundle);
            }
        }
    }

    @Override
    public void onActionPropertyChanged(String action) {
        List<BBObserver> bbObservers;

        if ((bbObservers = mObservers.get(BBEventType.ON_CLICK)) != null) {
            for (BBObserver bbObserver : bbObservers) {
                // Only ON_CLICK observers that are BaseObserver instances receive the new action;
                // other observers keep their current state.
                if (bbObserver instanceof BaseObserver) {
                    ((BaseObserver) bbObserver).setAction(action);
                }
            }
        }
    }

    @Override
    public void onColorPropertyChanged(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one, and this method does not catch it.
        this.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onTextPropertyChanged(String text) {
        this.setText(text);
    }

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            // Removing an observer that was never added changes nothing. The click listener
            // attached earlier stays in place even after every click observer is removed.
            if (mObservers.containsKey(observer.registerTo())) {
                mObservers.get(observer.registerTo()).remove(observer);
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setComponent(Component component) {
        mComponent = component;
    }

    @Override
    public void setScreenFormValidator(ScreenFormValidator screenFormValidator) {
        mScreenFormValidator = screenFormValidator;
    }

    @Override
    public void setSegmented(boolean segmented) {
        mSegmented = segmented;
    }

    @Override
    public void setValidation(Validation validation) {
        mValidation = validation;
    }
}
