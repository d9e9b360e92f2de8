/*
 * A TextView for rendered components that keeps the parsed Component, an optional Validation, a
 * style and observers grouped by event type. Text set through setBBText first goes through
 * AbstractComponentRendererFactory.checkOperationIndicator. When that check flags the text as
 * credit or debit, the flags are stored and the text the check returns is shown instead of the raw
 * text. Property-change callbacks update the view from outside: new text goes straight to setText,
 * while a text colour change re-runs fillColor on the stored Component. Registering the first
 * ON_CLICK observer installs a BBEventClickListener, and notifyAll forwards events to the
 * observers of the given type.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.components.event.listener.TextColorPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.TextPropertyChangeListener;
import br.com.bb.android.api.components.factory.AbstractComponentRendererFactory;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.OperationIndicator;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

public class BBTextView extends TextView implements BBViewComponent, BBObservable,
        TextPropertyChangeListener, TextColorPropertyChangeListener {

    private static final String TAG = BBTextView.class.getSimpleName();
    /**
     * Only this exact value, compared case-sensitively, adds underline and bold italic in
     * setStyle.
     */
    private static final String STYLE_LINK = "LINK";

    private Component mComponent;
    private Validation mValidation;
    /**
     * Set together with mCreditIndicator by setBBText from the operation-indicator check. Both
     * stay false when text arrives only through setText.
     */
    private boolean mDebitIndicator;
    private boolean mCreditIndicator;
    private boolean mSegmented = false;
    /**
     * Keeps a second click listener from being installed when more ON_CLICK observers are added.
     */
    private boolean mHasOnClickListener = false;
    private String mStyle = null;

    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();

    public BBTextView(Context context) {
        // Uses the primary_text theme attribute as the default style instead of the plain TextView
        // default.
        super(context, null, R.attr.primary_text);
    }

    public BBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BBTextView(Context context, boolean creditIndicator, boolean debitIndicator, boolean atFullStatement) {
        // Style attribute precedence is credit, then debit, then atFullStatement. For example,
        // creditIndicator false and debitIndicator true picks the debit-indicator style whatever
        // atFullStatement is. These flags choose the style only and are not stored in
        // mCreditIndicator or mDebitIndicator.
        super(context, null, creditIndicator ? R.attr.primary_text_credit_indicator :
                debitIndicator ? R.attr.primary_text_debit_indicator :
                        atFullStatement ? R.attr.primary_comprovante_text_color : R.attr.primary_text);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void addObserver(BBObserver observer) {
        try {
            if (!mObservers.containsKey(observer.registerTo()))
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());

            // The click listener is installed once, on the first ON_CLICK registration, before the
            // observer is added. If setOnClickListener throws, the flag stays unset and the
            // observer is not added.
            if (!mHasOnClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
                ViewHelper.setOnClickListener(this, new BBEventClickListener(this));
                mHasOnClickListener = true;
            }

            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, e.getMessage() + "");
        }
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Component getComponent() {
        return mComponent;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public int getGravity() {
        return super.getGravity();
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public boolean hasName() {
        return (getComponent() != null && !StringUtil.isEmptyString(getComponent().getName()));
    }

    //--------------------------------------------------------------------------------------------//

    public boolean isCreditIndicator() {
        return mCreditIndicator;
    }

    //--------------------------------------------------------------------------------------------//

    public boolean isDebitIndicator() {
        return mDebitIndicator;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void notifyAll(View view, BBEventType eventType, Bundle extras) {
        if ((mObservers.get(eventType) != null) && !mObservers.get(eventType).isEmpty()) {
            for (BBObserver observer : mObservers.get(eventType)) {
                observer.update(view, extras);
            }
        }
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void onTextColorPropertyChanged(String value) {
        // The value argument is not read. fillColor recomputes the colour from the stored
        // Component.
        AbstractComponentRendererFactory.fillColor(getComponent(), this);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void onTextPropertyChanged(String value) {
        // Plain setText is used, so this path skips the credit and debit detection that setBBText
        // performs.
        setText(value);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            if (mObservers.containsKey(observer.registerTo()))
                mObservers.get(observer.registerTo()).remove(observer);
        } catch (Exception ex) {
            Logger.debugChunked(TAG, ex.getMessage() + "");
        }
    }

    //--------------------------------------------------------------------------------------------//

    public void setBBText(CharSequence text) {
        // For example, if the check flags the text as a debit, mDebitIndicator becomes true and
        // op.getText() is displayed. For unflagged text both flags reset to false and the text is
        // shown unchanged.
        OperationIndicator op = AbstractComponentRendererFactory.checkOperationIndicator(text);
        this.mDebitIndicator = op.isDebitIndicator();
        this.mCreditIndicator = op.isCreditIndicator();
        super.setText(mDebitIndicator || mCreditIndicator ? op.getText() : text);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    //--------------------------------------------------------------------------------------------//

    public void setStyle(String style) {
        this.mStyle = style;

        // A null style is stored but leaves the typeface and paint flags as they were.
        if (this.mStyle == null)
            return;

        // Fonte para todos os estilos
        setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));

        // setTypeface(null, ITALIC | BOLD) replaces the regular font set just above with the
        // default family in bold italic. The underline flag is OR-ed in, so other paint flags are
        // kept. A later setStyle call with another value does not remove an underline added here.
        if (this.mStyle.equals(STYLE_LINK)) {
            // Sublinhado
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Text style
            setTypeface(null, Typeface.ITALIC | Typeface.BOLD);
        }
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setValidation(Validation validation) {
        this.mValidation = validation;
    }

    //--------------------------------------------------------------------------------------------//
}
