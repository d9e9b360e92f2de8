package com.jalvolia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The capture screen. Without an initialised SDK no capture starts: the processor gets a
 * NOT_INITIALIZED result on the main thread.
 */
public class JalvoLiaSessionActivity extends Activity {

    public static void createAndLaunchSession(Context context, final JalvoLiaFaceScanProcessor processor,
                                              String sessionToken) {
        final JalvoLiaSessionResult result = new JalvoLiaSessionResult(JalvoLiaSessionStatus.NOT_INITIALIZED,
                UUID.randomUUID().toString(), null, new String[] {null}, new String[] {null});
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processor.processSessionWhileJalvoLiaSDKWaits(result, new JalvoLiaFaceScanResultCallback());
            }
        });
    }
}
