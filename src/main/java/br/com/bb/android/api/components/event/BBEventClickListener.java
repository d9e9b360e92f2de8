/*
 * Forwards each click to the observable as an ON_CLICK event with an empty Bundle. Any exception
 * thrown while observers are notified is caught and logged at info level, so a failing observer
 * does not propagate out of the click.
 */
package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;

import logging.Logger;

public class BBEventClickListener implements View.OnClickListener {

    private static final String TAG = BBEventClickListener.class.getSimpleName();

    private BBObservable mBBObservable;

    public BBEventClickListener(BBObservable bbObservable) {

        // A null observable is rejected at construction, so onClick never needs a null check.
        if (bbObservable == null) {
            throw new IllegalArgumentException("bbObservable = null");
        }

        this.mBBObservable = bbObservable;
    }

    @Override
    public void onClick(final View view) {
        try {
            final Bundle extras = new Bundle();

            mBBObservable.notifyAll(view, BBEventType.ON_CLICK, extras);
        } catch(Exception e) {
            Logger.info(TAG + ".onClick(View)", "" + e.getMessage());
        }
    }
}
