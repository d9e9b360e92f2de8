/*
 * A LinearLayout that holds references to the parts of a value-transfer control. These are a label
 * and a value text view for each side, a left and right arrow with their containers, a BBSeekbar,
 * and key and colour strings for each side. The parts are assigned and read back through setters
 * and getters, and this class neither adds them as children nor links them to one another. The
 * input value lives in the parsed Component: getValue and setValue use it only when the Component
 * has a non-empty name, and getNames and getValues list the Component's options in order.
 * Observers are kept by event type and receive updates from notifyAll.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBValueTransferBar extends LinearLayout implements BBViewComponent, BBObservable, BBGroupView, BBInputView {

    public static final String TAG = BBValueTransferBar.class.getSimpleName();
    private BBErrorView mErrorView;
    /**
     * Colour values for each side, kept as strings. They are stored and returned unchanged and
     * never parsed here.
     */
    private String mLeftColor;
    private String mRightColor;

    /**
     * Arrow images and the layouts that hold them. All four are null until their setters run.
     */
    private BBImageView mLeftArrow;
    private BBImageView mRightArrow;
    private BBLinearLayout mLeftArrowContainer;
    private BBLinearLayout mRightArrowContainer;

    /**
     * The value and label text views for each side. They are null until set, and the getters
     * return them as stored.
     */
    private BBTextView mBBRightTextViewValue;
    private BBTextView mBBRightTextViewLabel;
    private BBTextView mBBLeftTextViewValue;
    private BBTextView mBBLeftTextViewLabel;
    /**
     * The seek bar reference. This class registers no listener on it, so any link between its
     * position and the text views lies outside this class.
     */
    private BBSeekbar mBBSeekBar;

    /**
     * The parsed Component whose name, value and options back the input methods. hasName, getName,
     * getValue and setValue treat a null Component as unnamed, but getNames and getValues do not
     * check for null.
     */
    private Component mComponent;
    private Validation mValidation;

    /**
     * Keys for the left and right side, kept as plain strings that this class only stores.
     */
    private String mLeftKey;
    private String mRightKey;

    /**
     * Stored and reported only.
     */
    private boolean mSegmented = false;

    /**
     * Observer lists by event type, created lazily by addObserver.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();

    public BBValueTransferBar(Context context) {
        super(context);
    }

    public BBValueTransferBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBValueTransferBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void addObserver(BBObserver observer) {
        try {
            // The list for a type is created on its first use, and duplicate registrations are
            // kept. Any exception, such as one from a null observer, is logged and discarded.
            if (!mObservers.containsKey(observer.registerTo()))
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception ex) {
            Logger.debugChunked(TAG, ex.getMessage() + "");
        }
    }

    //--------------------------------------------------------------------------------------------//

    public BBTextView getBBLeftTextViewLabel() {
        return mBBLeftTextViewLabel;
    }

    //--------------------------------------------------------------------------------------------//

    public BBTextView getBBLeftTextViewValue() {
        return mBBLeftTextViewValue;
    }

    //--------------------------------------------------------------------------------------------//

    public BBTextView getBBRightTextViewLabel() {
        return mBBRightTextViewLabel;
    }

    //--------------------------------------------------------------------------------------------//

    public BBTextView getBBRightTextViewValue() {
        return mBBRightTextViewValue;
    }

    //--------------------------------------------------------------------------------------------//

    public BBSeekbar getBBSeekBar() {
        return mBBSeekBar;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Component getComponent() {
        return mComponent;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public BBErrorView getErrorView() {
        return mErrorView;
    }

    //--------------------------------------------------------------------------------------------//

    public BBImageView getLeftArrow() {
        return mLeftArrow;
    }

    //--------------------------------------------------------------------------------------------//

    public BBLinearLayout getLeftArrowContainer() {
        return mLeftArrowContainer;
    }

    public String getLeftColor() {
        return mLeftColor;
    }

    //--------------------------------------------------------------------------------------------//

    public String getLeftKey() {
        return mLeftKey;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public String getName() {
        // Null when the Component is missing or its name is empty.
        return hasName() ? getComponent().getName() : null;
    }

    @Override
    public List<String> getNames() {
        // There is one entry per option, in the Component's option order, so index i here matches
        // index i in getValues. Unlike getName, there is no hasName check, so a Component must
        // already be set.
        List<String> options = new ArrayList<String>();
        for (Option option : getComponent().getOptions()) {
            options.add(option.getName());
        }
        return options;
    }

    //--------------------------------------------------------------------------------------------//

    public BBImageView getRightArrow() {
        return mRightArrow;
    }

    //--------------------------------------------------------------------------------------------//

    public BBLinearLayout getRightArrowContainer() {
        return mRightArrowContainer;
    }

    public String getRightColor() {
        return mRightColor;
    }

    //--------------------------------------------------------------------------------------------//

    public String getRightKey() {
        return mRightKey;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public String getValue() {
        // Unlike BBSwitch, there is no selected check: any named Component returns its value,
        // which may itself be null.
        return hasName() ? getComponent().getValue() : null;
    }

    @Override
    public List<String> getValues() {
        List<String> values = new ArrayList<>();
        // For example, options (name a, value 1) and (name b, value 2) give getNames [a, b] and
        // getValues [1, 2].
        for (Option option : getComponent().getOptions()) {
            values.add(option.getValue());
        }
        return values;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public boolean hasName() {
        return (getComponent() != null && !StringUtil.isEmptyString(getComponent().getName()));
    }

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void notifyAll(View view, BBEventType eventType, Bundle extras) {
        // Only observers of the given type are called. A type with no list, or an empty list, is a
        // no-op.
        if ((mObservers.get(eventType) != null) && !mObservers.get(eventType).isEmpty()) {
            for (BBObserver observer : mObservers.get(eventType)) {
                observer.update(view, extras);
            }
        }
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            // ArrayList.remove drops only the first matching entry, so an observer added twice
            // stays registered once.
            if (mObservers.containsKey(observer.registerTo()))
                mObservers.get(observer.registerTo()).remove(observer);
        } catch (Exception ex) {
            Logger.debugChunked(TAG, ex.getMessage() + "");
        }
    }

    //--------------------------------------------------------------------------------------------//

    public void setBBLeftTextViewLabel(BBTextView bbTextView) {
        this.mBBLeftTextViewLabel = bbTextView;
    }

    //--------------------------------------------------------------------------------------------//

    public void setBBLeftTextViewValue(BBTextView bbTextView) {
        this.mBBLeftTextViewValue = bbTextView;
    }

    //--------------------------------------------------------------------------------------------//

    public void setBBRightTextViewLabel(BBTextView bbTextView) {
        this.mBBRightTextViewLabel = bbTextView;
    }

    //--------------------------------------------------------------------------------------------//

    public void setBBRightTextViewValue(BBTextView bbTextView) {
        this.mBBRightTextViewValue = bbTextView;
    }

    //--------------------------------------------------------------------------------------------//

    public void setBbSeekBar(BBSeekbar value) {
        this.mBBSeekBar = value;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setErrorView(BBErrorView errorView) {
        this.mErrorView = errorView;
    }

    //--------------------------------------------------------------------------------------------//

    public void setLeftArrow(BBImageView leftArrow) {
        this.mLeftArrow = leftArrow;
    }

    //--------------------------------------------------------------------------------------------//

    public void setLeftArrowContainer(BBLinearLayout leftArrowContainer) {
        this.mLeftArrowContainer = leftArrowContainer;
    }

    public void setLeftColor(String mLeftColor) {
        this.mLeftColor = mLeftColor;
    }

    //--------------------------------------------------------------------------------------------//

    public void setLeftKey(String leftKey) {
        this.mLeftKey = leftKey;
    }

    //--------------------------------------------------------------------------------------------//

    public void setRightArrow(BBImageView rightArrow) {
        this.mRightArrow = rightArrow;
    }

    //--------------------------------------------------------------------------------------------//

    public void setRightArrowContainer(BBLinearLayout rightArrowContainer) {
        this.mRightArrowContainer = rightArrowContainer;
    }

    public void setRightColor(String mRightColor) {
        this.mRightColor = mRightColor;
    }

    //--------------------------------------------------------------------------------------------//

    public void setRightKey(String rightKey) {
        this.mRightKey = rightKey;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setValidation(Validation validation) {
        this.mValidation = validation;
    }

    //--------------------------------------------------------------------------------------------//

    public void setValue(String value) {
        // Without a named Component the call is silently ignored, and getValue then keeps
        // returning null.
        if (hasName())
            getComponent().setValue(value);
    }

    //--------------------------------------------------------------------------------------------//
}
