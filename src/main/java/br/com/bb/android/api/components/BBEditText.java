/*
 * An EditText that plugs into the component framework: it holds a parsed Component, keeps
 * observers grouped by event type, and installs a click or editor-action listener the first time
 * an observer for that event registers, so later events reach observers through notifyAll.
 * Property-change callbacks for mask, value, visibility and information text reshape the field
 * when the model changes. A context-menu paste is sent to a multiple-paste handler when one is
 * attached; otherwise paste works as usual. Validation, error views and the enclosing cell layout
 * are only stored here, for other code to read through the getters.
 */
package br.com.bb.android.api.components;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.components.event.BBEventEditorActionListener;
import br.com.bb.android.api.components.event.listener.InformationTextPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.MaskPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ValuePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.VisiblePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.basic.VisiblePropertyChangeDefaultListener;
import br.com.bb.android.api.components.handler.BBMultiplePasteEditTextHandler;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import com.google.android.material.textfield.TextInputLayout;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

public class BBEditText extends EditText implements BBViewComponent, BBInputView, BBObservable, InformationTextPropertyChangeListener,
        MaskPropertyChangeListener, ValuePropertyChangeListener, VisiblePropertyChangeListener, ScreenFormValidatorHandler {

    private static final String TAG = "BBEditText";
    private BBErrorView mErrorView;
    private Component mComponent;
    private BBCellLinearLayout mBBCellLinearLayout;
    private Validation mValidation;
    private ScreenFormValidator mScreenFormValidator;
    private BBTextView mBbTextViewInformationText;
    /**
     * One list per event type, created the first time an observer registers for that event; the
     * ArrayList does not stop the same observer being added twice, in which case it is updated
     * twice.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();
    private boolean mHasValueChangeListener = false;
    private boolean mHasTouchListener = false;
    /**
     * These two flags make sure only one click listener and one editor-action listener are
     * installed, however many observers register for those events.
     */
    private boolean mHasClickListener = false;
    private boolean mHasEnterListener = false;
    private boolean mSegmented = false;
	/**
	 * When null, paste takes the normal EditText path in onTextContextMenuItem.
	 */
	private BBMultiplePasteEditTextHandler mBBPasteEditTextHandler = null;

    private ViewGroup layoutBorderErrorView;
    private TextInputLayout errorTextInputLayout;

    public BBEditText(final Context context) {
        // Unlike the two-argument constructor, this one applies the library's R.attr.edit_text as
        // the default style attribute.
        this(context, null, R.attr.edit_text);
    }

    public BBEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BBEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Reads the clipboard text, which can be null, and hands it to the handler together with this
	 * field; returning true tells onTextContextMenuItem the paste is consumed, so the superclass
	 * never inserts the text itself. It is only reached when a handler is set.
	 */
	private boolean notifyPasteObservers() {		
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence pasteData = clipboard.getText();
		
		mBBPasteEditTextHandler.notifyPaste(pasteData, this);
		
		return true;
	}
	
    @Override
    public void addObserver(BBObserver observer) {
        // Any exception, for example from a null observer, is logged and swallowed, so a
        // registration can stop partway without the caller knowing.
        try {
            if (!mObservers.containsKey(observer.registerTo()))
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            mObservers.get(observer.registerTo()).add(observer);

            // Only ON_CLICK and ON_ENTER_LISTENER install a listener here; observers for any other
            // event type are just stored and are only reached when other code calls notifyAll with
            // that event.
            if (!mHasClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
                ViewHelper.setClickListener(this, new BBEventClickListener(this));
                mHasClickListener = true;
            } else if (!mHasEnterListener && observer.registerTo().equals(BBEventType.ON_ENTER_LISTENER)) {
                this.setOnEditorActionListener(new BBEventEditorActionListener(this));
                mHasEnterListener = true;
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }
    
    public BBCellLinearLayout getBBCellLinearLayout() {
        return mBBCellLinearLayout;
    }

    @Override
    public Component getComponent() {
        return this.mComponent;
    }

    public TextInputLayout getErrorTextInputLayout() {
        return errorTextInputLayout;
    }

    @Override
    public BBErrorView getErrorView() {
        return mErrorView;
    }

    public ViewGroup getLayoutBorderErrorView() {
        return layoutBorderErrorView;
    }

    @Override
    public String getName() {
        // Returns null when no component is set or its name is empty.
        return hasName() ? getComponent().getName() : null;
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
    public String getValue() {
        // Returns the value held by the component, not the text currently typed, and null whenever
        // hasName is false.
        return hasName() ? getComponent().getValue() : null;
    }

    @Override
    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    @Override
    public boolean isSegmented() {
        return this.mSegmented;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void notifyAll(View v, BBEventType event, Bundle params) {
        // An event with no registered observers does nothing; otherwise observers run in
        // registration order.
        List<BBObserver> list = mObservers.get(event);
        if (list != null) {
            for (BBObserver observer : list)
                observer.update(v, params);
        }
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Isolates the action bits from the IME flags, so a DONE action combined with other flags
        // still compares equal to IME_ACTION_DONE.
        final int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;

        // When the editor action is DONE, the action field is cleared and set to
        // exactly DONE, so the keyboard shows Done.
        if (imeActions == EditorInfo.IME_ACTION_DONE) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the DONE action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Removing this flag lets the keyboard show its action key instead of a plain Enter, so
        // the editor-action listener installed in addObserver can fire.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }

    @Override
    public void onInformationTextPropertyChanged(final String informationText) {
        // With no information view attached, the new text is dropped.
        if (mBbTextViewInformationText != null) {
            mBbTextViewInformationText.setText(informationText);
        }
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, final KeyEvent event) {
        // Back is caught before the keyboard consumes it, so the field loses focus as the keyboard
        // closes; the key is still passed on for the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onMaskPropertyChanged(final String mask) {
        // A mask of "99/99/9999" limits input to 10 characters. An empty or null mask falls back
        // to the component's max length, or to 50 when that is zero or less, so the component must
        // already be set. setFilters replaces every filter already on the field.
        if (!StringUtil.isEmptyString(mask)) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(mask.length())});
        } else {
            if (mComponent.getMaxLength() > 0) {
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(mComponent.getMaxLength())});
            } else {
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
        }
    }

	@Override
	public boolean onTextContextMenuItem(int id) {
        // Only paste is diverted, and only while a handler is attached; every other menu item goes
        // to the superclass.
        if( (id == android.R.id.paste) && (mBBPasteEditTextHandler != null) ) {
        	return notifyPasteObservers();
        }
        return super.onTextContextMenuItem(id);
	}

    @Override
    public void onValuePropertyChanged(final String mask) {
        // Despite the parameter name, this is the new value, and it replaces the whole text.
        setText(mask);
    }

    @Override
    public void onVisiblePropertyChanged(final VisiblePropertyChangeDefaultListener listener, final Boolean visible) {
        // The given listener runs first; the enclosing cell, when attached, is then hidden with
        // GONE, which also frees its layout space.
        listener.onVisiblePropertyChanged(visible);
        if (mBBCellLinearLayout != null) {
            mBBCellLinearLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            // Removes the first matching occurrence only. An empty list is kept, and any click or
            // editor-action listener already installed stays in place.
            if (mObservers.containsKey(observer.registerTo()))
                mObservers.get(observer.registerTo()).remove(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    public void setActive(boolean active) {
        // Needs a component to be set; it updates both the model flag and whether the view accepts
        // input.
        mComponent.setActive(active);
        this.setEnabled(active);
    }
    
    public void setBBCellLinearLayout(BBCellLinearLayout layoutRoot) {
        this.mBBCellLinearLayout = layoutRoot;
    }
    
    public void setBBPasteEditTextHandler(BBMultiplePasteEditTextHandler bbPasteEditTextHandler) {
    	this.mBBPasteEditTextHandler = bbPasteEditTextHandler;
    	// The handler is told which field to watch; passing null only turns off paste diversion
    	// for this field.
    	if(mBBPasteEditTextHandler != null) {
    		mBBPasteEditTextHandler.addComponentWatched(this);
    	}
    }

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    public void setDatePickerErrorView () {}

    public void setErrorTextInputLayout(TextInputLayout errorTextInputLayout) {
        this.errorTextInputLayout = errorTextInputLayout;
    }

    @Override
    public void setErrorView(BBErrorView view) {
        this.mErrorView = view;
    }

    public void setLayoutBorderErrorView(ViewGroup layoutBorderErrorView) {
        this.layoutBorderErrorView = layoutBorderErrorView;
    }

    @Override
    public void setScreenFormValidator(ScreenFormValidator screenFormValidator) {
        mScreenFormValidator = screenFormValidator;
    }

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    @Override
    public void setTextColor(@ColorInt int textColor) {}

    @Override
    public void setValidation(Validation validation) {
        mValidation = validation;
    }

}
