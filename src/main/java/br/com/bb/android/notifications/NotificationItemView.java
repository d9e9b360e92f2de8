package br.com.bb.android.notifications;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Classe que tem como objetivo nos ajudar a passar por parâmetros os views que são necessários para que seja configurada a funcionalidade de open and close.
 */
public class NotificationItemView {

    /**
     * The frame that holds the front and back views. Swipe open and close slides the front view
     * over the back view.
     */
    private FrameLayout mParentView;
    private View mFrontView;
    private View mBackView;

    public View getFrontView() {
        return mFrontView;
    }

    public void setFrontView(View frontView) {
        this.mFrontView = frontView;
    }

    public View getBackView() {
        return mBackView;
    }

    public void setBackView(View backView) {
        this.mBackView = backView;
    }

    public FrameLayout getParentView() {
        return mParentView;
    }

    public void setParentView(FrameLayout parentView) {
        this.mParentView = parentView;
    }

}
