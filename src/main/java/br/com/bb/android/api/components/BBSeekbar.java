/*
 * A seek bar tied to a parsed Component. A new value arriving through onValuePropertyChanged moves
 * the thumb in proportion to the component's total limit and copies the text into a companion edit
 * text. setValue writes into the component model and its first bar instead, without touching the
 * thumb. Observers are kept per event type and are called back by notifyAll. Methods that read the
 * component assume setComponent ran first, while the value paths do nothing until hasName is true.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import br.com.bb.android.api.components.event.listener.ValuePropertyChangeListener;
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

/**
 * Representa a {@link br.com.bb.android.api.parser.Component} em uma barra de seleção.
 */
public class BBSeekbar extends AppCompatSeekBar implements BBViewComponent, ValuePropertyChangeListener, BBObservable, BBInputView {

    public static final String TAG = BBValueTransferBar.class.getSimpleName();

    private Component mComponent;
    private boolean mSegmented = false;
    private BBErrorView mErrorView;
    private Validation mValidation;

    /**
     * Stored only for callers through ismListenerBlocked and setmListenerBlocked; no method in
     * this class reads it.
     */
    private boolean mListenerBlocked;

    /**
     * Observers grouped by the event type each one returns from registerTo; a list is created on
     * the first registration for a type, and the same observer may be added more than once.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();

    public BBSeekbar(Context context) {
        super(context);
    }

    public BBSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a textual value onto the bar's range: value divided by the component's total limit,
     * times getMax. For example, "250" with a limit of 1000 and max 100 gives 0.25 and progress
     * 25. A non-numeric value makes parseFloat throw NumberFormatException.
     */
    private void setProgressBBSeekbar(String pValue) {
        if (hasName()) {
            Float result = Float.parseFloat(pValue) / this.mComponent.getTotalLimit().intValue();

            // The companion field is searched across the whole root view by this view's tag plus
            // "-edittext"; a tag "limit" finds "limit-edittext".
            BBEditText edit = (BBEditText) this.getRootView().findViewWithTag(this.getTag() + "-edittext");
            edit.setText(pValue);
            this.setProgress((int) (result * this.getMax()));
        }
    }

    @Override
    public void addObserver(BBObserver pObserver) {
        //registra o listener
        try {
            // Any exception while registering, such as a null observer, is caught and only logged,
            // so the caller never sees it.
            if(!mObservers.containsKey(pObserver.registerTo())){
                mObservers.put(pObserver.registerTo(), new ArrayList<BBObserver>());
            }

            mObservers.get(pObserver.registerTo()).add(pObserver);
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public void setComponent(Component pComponent) {
        mComponent = pComponent;
    }

    @Override
    public void setErrorView(BBErrorView pErrorView) {

    }

    @Override
    public BBErrorView getErrorView() {
        return null;
    }

    @Override
    public String getName() {
        return this.mComponent.getName();
    }

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    @Override
    public String getValue() {
        return this.mComponent.getValue();
    }

    /**
     * Updates the model only, both the component and its first bar, and leaves the thumb where it
     * is; moving the thumb goes through onValuePropertyChanged.
     */
    public void setValue(String pValue) {
        if (hasName()) {
            this.getComponent().setValue(pValue);
            this.getComponent().getBars().get(0).setValue(pValue);
        }
    }

    @Override
    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    @Override
    public boolean isSegmented() {
        return this.mSegmented;
    }

    public boolean ismListenerBlocked() {
        return mListenerBlocked;
    }

    /**
     * Calls update on each observer registered for the type, in registration order; a type with no
     * list is ignored.
     */
    @Override
    public void notifyAll(View pView, BBEventType pType, Bundle pArguments) {
        if(mObservers.get(pType) != null){
            for (BBObserver observer : mObservers.get(pType)) {
                observer.update(pView, pArguments);
            }
        }
    }

    @Override
    public void onValuePropertyChanged(String pNewValue) {
        this.setProgressBBSeekbar(pNewValue);
    }

    @Override
    public void removeObserver(BBObserver pObserver) {
        try {
            // ArrayList.remove drops only the first matching entry, so an observer added twice
            // stays registered once.
            if(mObservers.containsKey(pObserver.registerTo())){
                mObservers.get(pObserver.registerTo()).remove(pObserver);
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setSegmented(boolean pIsSegmented) {
        this.mSegmented = pIsSegmented;
    }

    @Override
    public void setValidation(Validation pValidation) {
        this.mValidation = pValidation;
    }

    public void setmListenerBlocked(boolean pListenerBlocked) {
        this.mListenerBlocked = pListenerBlocked;
    }
}
