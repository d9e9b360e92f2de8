/*
 * Callback fired once a matching SMS has been read, passing the receiver so its parsed values can
 * be fetched.
 */
package br.com.bb.android.sms;

import android.content.Context;

public interface OnFinishReadSMS {
    public void onFinish(Context context, SMSBroadcastReceiver broadcastReceiver);
}
