/*
 * Makes an ImageView bound to a form component that can notify listeners about clicks and image
 * changes. Observers are stored per event type. The first ON_CLICK observer installs a click
 * listener once, guarded by mHasOnClickListener. Each of the three image setters calls the
 * OnImageChangedListener after the parent has applied the image. When the origin property changes,
 * ImageLoader is started with the component's origin and hash and the resizer's target width, so
 * both the component and the resizer must be set first.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.components.event.OnImageChangedListener;
import br.com.bb.android.api.components.event.listener.OriginPropertyChangeListener;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.listener.BBImageViewResizer;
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

import app.http2.ViewHelper;

public class BBImageView extends ImageView implements BBViewComponent, BBObservable, OriginPropertyChangeListener {

    private static final String TAG = "BBImageView";
    private Component mComponent;
    private Validation mValidation;
    private BBImageViewResizer mBBImageViewResizer;
    private OnImageChangedListener mOnImageChangeListener;
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();
    private boolean mHasOnClickListener = false;
    private boolean mSegmented = false;
    /**
     * Held as given by setImageBytes; none of the image setters update it.
     */
    private byte[] mImageBytes;
    private boolean widthMatchParent = false;

    /**
     * Passes defStyle 0 through the three-argument constructor.
     */
    public BBImageView(Context context) {
        this(context, null, 0);
    }

    public BBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses R.attr.image_view as the default style attribute.
     */
    public BBImageView(Context context, boolean widthMatchParent) {
        // The widthMatchParent argument is stored in the field.
        this(context, null, R.attr.image_view);
        this.widthMatchParent = widthMatchParent;
    }

    @Override
    public void addObserver(BBObserver observer) {
        try {
            if (!mObservers.containsKey(observer.registerTo())) {
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            }
            // The click listener is installed only once, however many ON_CLICK observers register
            // or are later removed.
            if (!mHasOnClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
                ViewHelper.setClickListener(this, new BBEventClickListener(this));
                mHasOnClickListener = true;
            }

            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public Component getComponent() {
        return this.mComponent;
    }

    public byte[] getImageBytes() {
        return mImageBytes;
    }

    public String getOrigin() {
        return mComponent.getOrigin();
    }

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    @Override
    public boolean hasName() {
        // True only when a component is set and its name is non-empty.
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    public boolean isWidthMatchParent() {
        return widthMatchParent;
    }

    /**
     * Calls only the observers for the given event type, in registration order; their exceptions
     * propagate.
     */
    @Override
    public void notifyAll(View v, BBEventType onclick, Bundle content) {
        List<BBObserver> observersList = mObservers.get(onclick);

        if (observersList != null) {
            for (BBObserver bbObserver : observersList) {
                bbObserver.update(v, content);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both arguments are ignored. The component and the resizer must be non-null, or this throws.
     */
    @Override
    public void onOriginPropertyChanged(String propertyName, int resizeHash) {
        ImageLoader.startLoadingImage(getContext(), this, getOrigin(), mComponent.getHashInHexa(), mBBImageViewResizer.getTargetAreaWidth());
    }

    @Override
    public void removeObserver(BBObserver observer) {
        try {
            if (mObservers.containsKey(observer.registerTo())) {
                mObservers.get(observer.registerTo()).remove(observer);
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }

    }

    /**
     * Does nothing until setResizer has supplied a resizer.
     */
    public void resize() {
        if (mBBImageViewResizer != null) {
            mBBImageViewResizer.resize();
        }
    }

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    /**
     * The listener is notified after the parent has applied the new image, and nothing happens
     * while no listener is set.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mOnImageChangeListener != null) {
            mOnImageChangeListener.onImageChangedListener();
        }
    }

    public void setImageBytes(byte[] data) {
        mImageBytes = data;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mOnImageChangeListener != null) {
            mOnImageChangeListener.onImageChangedListener();
        }
    }

    @Override
    public void setImageResource(int resources) {
        super.setImageResource(resources);
        if (mOnImageChangeListener != null) {
            mOnImageChangeListener.onImageChangedListener();
        }
    }

    public void setOnImageChangeListener(OnImageChangedListener l) {
        this.mOnImageChangeListener = l;
    }

    public void setResizer(BBImageViewResizer bbImageViewResizer) {
        this.mBBImageViewResizer = bbImageViewResizer;
    }

    @Override
    public void setSegmented(boolean segmented) {
        mSegmented = segmented;
    }

    @Override
    public void setValidation(Validation validation) {
        mValidation = validation;
    }

    public void setWidthMatchParent(boolean widthMatchParent) {
        this.widthMatchParent = widthMatchParent;
    }
}
