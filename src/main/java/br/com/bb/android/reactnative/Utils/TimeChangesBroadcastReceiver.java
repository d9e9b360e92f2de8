/*
 * On every broadcast it receives it calls DeviceLogin.resetFailedAttempts and ignores the intent's
 * contents.
 */
package br.com.bb.android.reactnative.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangesBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        DeviceLogin.resetFailedAttempts();

    }
}
