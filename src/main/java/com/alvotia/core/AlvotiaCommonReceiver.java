/*
 * Hands each broadcast, only while FeatureFlag reports enabled, to the shared ActionReceiver
 * together with the goAsync() result.
 */
package com.alvotia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public class AlvotiaCommonReceiver extends BroadcastReceiver {
    private static final String TAG = Logger.tagFor(AlvotiaCommonReceiver.class);
    private ActionReceiver receiverHandler;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!FeatureFlag.isEnabled()) {
            return;
        }
        if (receiverHandler == null) {
            receiverHandler = ActionReceiver.getInstance();
        }

        // goAsync keeps the broadcast pending after onReceive returns, until finish is called on
        // that result.
        receiverHandler.onReceive(context, intent, goAsync());
    }
}
