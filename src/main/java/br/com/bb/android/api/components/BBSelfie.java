/*
 * Holds the state of a selfie component that is not itself a view. It keeps the parsed Component,
 * its validation and factory, and a layout view supplied later through setView. The view getters
 * look children up by id in that layout and return null until a layout is set. The observer
 * methods do nothing. A denied camera permission shows a dialog whose button closes the hosting
 * activity.
 */
package br.com.bb.android.api.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.factory.BBSelfieFactory;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.permission.RequestPermission;

/**
 * Representa a {@link br.com.bb.android.api.parser.Component} que conterá uma {@link BBImageView}
 */
public class BBSelfie implements BBViewComponent, BBInputView, BBObservable, RequestPermission {

    /**
     * Null until setView is called; every child-view getter checks it and returns null in that
     * case.
     */
    private View mLayoutView;
    private Component mComponent;
    private Validation mValidation;
    private BBSelfieFactory mFactory;
    private boolean mSegmented = false;
    private Context mContext;

    public BBSelfie(Context pContext, Component pComponent) {
        setComponent(pComponent);
        mContext = pContext;
    }

    @Override
    public void addObserver(BBObserver pObserver) {

    }

    @Override
    public Component getComponent() {
        return this.mComponent;
    }

    /**
     * Each getter below resolves its child by id on every call instead of caching it, so it
     * reflects whatever layout was last passed to setView.
     */
    public BBImageView getErrorImageView() {
        if (this.mLayoutView != null) {
            return (BBImageView) this.mLayoutView.findViewById(R.id.error_view);
        }

        return null;
    }

    @Override
    public BBErrorView getErrorView() {
        return null;
    }

    public BBSelfieFactory getFactory() {
        return mFactory;
    }

    @Override
    public String getName() {
        // Because hasName always returns false here, this returns null whatever name the component
        // carries.
        return hasName() ? getComponent().getName() : null;
    }

    public BBTextView getSubtitleTextView() {
        if (this.mLayoutView != null) {
            return (BBTextView) this.mLayoutView.findViewById(R.id.subtitle);
        }

        return null;
    }

    public BBImageView getThumb() {
        if (this.mLayoutView != null) {
            return (BBImageView) this.mLayoutView.findViewById(R.id.circle_image);
        }

        return null;
    }

    public BBTextView getTitleTextView() {
        if (this.mLayoutView != null) {
            return (BBTextView) this.mLayoutView.findViewById(R.id.title);
        }

        return null;
    }

    @Override
    public Validation getValidation() {
        return this.mValidation;
    }

    @Override
    public String getValue() {
        // Reads straight from the component, so a BBSelfie built with a null component throws
        // here.
        return this.getComponent().getValue();
    }

    public View getView() {
        return this.mLayoutView;
    }

    @Override
    public boolean hasName() {
        return false;
    }

    @Override
    public boolean isSegmented() {
        return this.mSegmented;
    }

    @Override
    public void notifyAll(View pView, BBEventType pType, Bundle pArguments) {

    }

    /**
     * Shows a titled dialog explaining that the camera permission is missing, with a single OK
     * button.
     */
    @Override
    public void permissionDenied() {

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            // The context passed to the constructor must be a BaseActivity, or this cast throws
            // ClassCastException when OK is tapped.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) mContext).finish();
            }
        };

        new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.no_camera_permission_title)).setMessage(R.string.no_camera_permission).setPositiveButton(R.string.ok, clickListener).show();
    }

    @Override
    public void permissionGranted() {

    }

    @Override
    public void removeObserver(BBObserver pObserver) {

    }

    @Override
    public void setComponent(Component pComponent) {
        this.mComponent = pComponent;
    }

    @Override
    public void setErrorView(BBErrorView pErrorView) {

    }

    public void setFactory(BBSelfieFactory pSelfieFactory) {
        this.mFactory = pSelfieFactory;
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
     * Writes into the component model only; no view in the layout is updated.
     */
    public void setValue(String pValue) {
        this.getComponent().setValue(pValue);
    }

    public void setView(View pView) {
        this.mLayoutView = pView;
    }
}
