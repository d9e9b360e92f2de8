/*
 * Observer registered for ON_VALUE_CHANGE that writes the "text" extra into the image selector's
 * Component value. A missing key stores an empty string. Null extras, or any other failure, is
 * caught and logged rather than thrown.
 */
package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;

import logging.Logger;

public class BBImageSelectorValueUpdaterObserver implements BBObserver {

    private static final String TAG = BBImageSelectorValueUpdaterObserver.class.getSimpleName();

    private BBImageSelector mBBImageSelector;

    public BBImageSelectorValueUpdaterObserver(BBImageSelector bbEditText) {
        // The selector is required; update dereferences it without checking.
        if (bbEditText == null) {
            throw new IllegalArgumentException("bbEditText = null");
        }

        this.mBBImageSelector = bbEditText;
    }

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_VALUE_CHANGE;
    }

    @Override
    public void update(View view, Bundle extras) {

        try {
            // The default "" means an event without the key clears the value rather than leaving
            // it unchanged.
            String stringValue = extras.getString("text", "");

            mBBImageSelector.getComponent().setValue(stringValue);
        } catch (Exception e) {
            Logger.debugChunked(TAG + ".update", "" + e.getMessage());
        }
    }
}
