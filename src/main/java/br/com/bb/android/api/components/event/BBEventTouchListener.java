package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;

import logging.Logger;

/**
 * Forwards touch events to the observable as ON_TOUCH with an empty Bundle. Errors are logged at
 * info level instead of propagating.
 */
public class BBEventTouchListener implements View.OnTouchListener {

    private static final String TAG = BBEventTouchListener.class.getSimpleName();

    private BBObservable mBBObservable;

    public BBEventTouchListener(BBObservable bbObservable) {

        if (bbObservable == null) {
            throw new IllegalArgumentException("bbObservable = null");
        }

        this.mBBObservable = bbObservable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            final Bundle extras = new Bundle();

            // The motion action is not inspected, so down, move and up events each produce a
            // separate notification.
            mBBObservable.notifyAll(view, BBEventType.ON_TOUCH, extras);
        } catch (Exception e) {
            Logger.info(TAG + ".onTouch(View, MotionEvent)", "" + e.getMessage());
        }
        // Returning false leaves the touch unconsumed, so click listeners and the view's default
        // handling still receive it.
        return false;
    }
}
