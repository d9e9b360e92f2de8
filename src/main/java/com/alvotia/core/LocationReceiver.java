/*
 * Manifest broadcast receiver that does nothing while the feature flag is off and otherwise hands
 * each broadcast to the shared ActionReceiver.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public class LocationReceiver extends BroadcastReceiver {

    private static final String TAG = Logger.tagFor(LocationReceiver.class);

    private ActionReceiver receiverHandler;

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    final public void onReceive(final Context context, final Intent intent) {
        if (!FeatureFlag.isEnabled()){
            return;
        }
        // The handler is looked up lazily on the first broadcast and then reused by this receiver
        // instance.
        if (receiverHandler == null) receiverHandler = ActionReceiver.getInstance();
        // goAsync keeps the broadcast active after onReceive returns, and its pending result goes
        // to the handler along with the context and intent.
        receiverHandler.onReceive(context, intent, goAsync());
    }
}
