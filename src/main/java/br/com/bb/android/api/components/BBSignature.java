/*
 * A signature component that inflates a preview layout and exposes its image and error-message
 * views. init must run before the views are used: it builds the layout that getView, getPreview
 * and showErrorMessage rely on. Observers are stored per event type. The first observer that
 * registers for ON_TOUCH also attaches a touch listener to the preview image. That listener
 * follows finger movement between move events to decide whether anything has been drawn. notifyAll
 * delivers events to the observers registered for the given type.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventTouchListener;
import br.com.bb.android.api.components.factory.BBSignatureFactory;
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
 * Representa a {@link br.com.bb.android.api.parser.Component} de assinatura que conterá uma {@link BBImageView}
 */
public class BBSignature implements BBViewComponent, BBInputView, BBObservable {

    private static final String TAG = BBEditText.class.getSimpleName();

    private View mRootLayout;

    private BBImageView mImagePreview;
    private String mLabel;
    private Component mComponent;
    private boolean mSegmented = false;
    private BBErrorView mErrorView;
    private Validation mValidation;
    private TextView mErrorMessage;
    private BBSignatureFactory mFactory;
    private BBSignatureTouchListener mBBSignatureTouchListener;
    /**
     * Ensures at most one touch listener is attached, however many ON_TOUCH observers register.
     */
    private boolean mHasTouchListener = false;

    private Context mContext;
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();

    public BBSignature(Context pContext, Component pComponent) {
        this.mContext = pContext;
        this.mComponent = pComponent;
    }

    @Override
    public void addObserver(BBObserver pObservable) {
        try {
            // The observer is stored before the touch listener is attached. If init has not run,
            // the null preview throws, the error is logged, and the flag stays false, so a later
            // ON_TOUCH registration tries again.
            if(!mObservers.containsKey(pObservable.registerTo())){
                mObservers.put(pObservable.registerTo(), new ArrayList<BBObserver>());
            }
            mObservers.get(pObservable.registerTo()).add(pObservable);

            if (!mHasTouchListener) {
                if(pObservable.registerTo().equals(BBEventType.ON_TOUCH)) {
                    mBBSignatureTouchListener = new BBSignatureTouchListener(this);
                    mImagePreview.setOnTouchListener(mBBSignatureTouchListener);
                    mHasTouchListener = true;
                }
            }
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
        this.mErrorView = pErrorView;
    }

    @Override
    public BBErrorView getErrorView() {
        return mErrorView;
    }

    public BBSignatureFactory getFactory() {
        return mFactory;
    }

    public String getLabel() {
        return mLabel;
    }

    public View getLayout() {
        return mRootLayout;
    }

    @Override
    public String getName() {
        return hasName() ? getComponent().getName() : null;
    }

    public BBImageView getPreview() {
        return mImagePreview;
    }

    @Override
    public Validation getValidation() {
        return this.mValidation;
    }

    @Override
    public String getValue() {
        return getComponent().getValue() != null ? getComponent().getValue() : null;
    }

    public View getView() {
        return this.mRootLayout;
    }

    @Override
    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    /**
     * Inflates with attachToRoot false, so the container only supplies layout parameters and the
     * caller must add getView to it.
     */
    public void init(ViewGroup pContainer) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        this.mRootLayout = inflater.inflate(R.layout.bbsignature_preview, pContainer, false);

        this.mImagePreview = (BBImageView) this.mRootLayout.findViewById(R.id.signature_thumb);
        mErrorMessage = (TextView) mRootLayout.findViewById(R.id.required_message);
    }

    @Override
    public boolean isSegmented() {
        return this.mSegmented;
    }

    @Override
    public void notifyAll(View pView, BBEventType pType, Bundle pArguments) {
        // Observers for the given type are called in registration order; a type with none does
        // nothing.
        if(mObservers.get(pType) != null){
            for (BBObserver observer : mObservers.get(pType)) {
                observer.update(pView, pArguments);
            }
        }
    }

    @Override
    public void removeObserver(BBObserver pObservable) {
        try {
            // ArrayList.remove drops only the first matching entry.
            if(mObservers.containsKey(pObservable.registerTo())){
                mObservers.get(pObservable.registerTo()).remove(pObservable);
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    public void setFactory(BBSignatureFactory pFactory) {
        this.mFactory = pFactory;
    }

    public void setLabel(String pLabel) {
        this.mLabel = pLabel;
    }

    public void setPreviewImageIfExists() {
    }

    @Override
    public void setSegmented(boolean pIsSegmented) {
        this.mSegmented = pIsSegmented;
    }

    @Override
    public void setValidation(Validation pValidation) {
        this.mValidation = pValidation;
    }

    /**
     * Needs init first; GONE hides the message and also frees its layout space, unlike INVISIBLE.
     */
    public void showErrorMessage(String pErrorMessage, boolean pIsToShowError) {
        mErrorMessage.setText(pErrorMessage);
        mErrorMessage.setVisibility(pIsToShowError ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows movement between successive move events to detect real drawing on the preview image.
     */
    private class BBSignatureTouchListener extends BBEventTouchListener {

        private float difPosX;
        private float difPosY;
        private float oldPosX = 0;
        private float oldPosY = 0;
        private boolean isEmpty;

        public BBSignatureTouchListener(BBObservable pObservable) {
            super(pObservable);
        }

        public boolean isEmpty() {
            return isEmpty;
        }

        @Override
        public boolean onTouch(View pView, MotionEvent pEvent) {

            if (pEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // A stored point of (0,0) means no previous point since the last lift, so the
                // first move only records a position.
                if (this.oldPosX != 0 || oldPosY != 0) {
                    difPosX = oldPosX - pEvent.getX();
                    difPosY = oldPosY - pEvent.getY();
                }
                this.oldPosX = pEvent.getX();
                this.oldPosY = pEvent.getY();

                if (difPosX < 0) {
                    difPosX = difPosX * (-1);
                }
                if (difPosY < 0) {
                    difPosY = difPosY * (-1);
                }

                // Marks the signature non-empty once a single move step exceeds 10 px on either
                // axis. For example, moving from (50,40) to (62,45) gives steps of 12 and 5, and
                // 12 passes the test.
                if (difPosX > 10 || difPosY > 10) {
                    this.isEmpty = false;
                }

            } else if (pEvent.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the finger clears the previous point and the steps, so the next stroke
                // does not measure against the old one.
                this.oldPosX = 0;
                this.oldPosY = 0;
                difPosX = 0;
                difPosY = 0;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
}
