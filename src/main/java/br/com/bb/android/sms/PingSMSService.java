/*
 * Keeps a session alive with a few timed pings and then stops itself. A Timer fires PingTask every
 * 180 s, starting at once. Each firing is posted to the handler created with the service, so the
 * counter and the pings run on that handler's thread. The service is started only, since onBind
 * returns null.
 */
package br.com.bb.android.sms;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import session.SessionManager;

public class PingSMSService extends Service {

    /**
     * Decremented before the check, so from 4 the first three firings (0 s, 180 s, 360 s) ping and
     * the fourth, at 540 s, stops the service.
     */
    private int remainingAmountPings = 4;
    private Handler handler = new Handler();
    private Timer timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (null != timer) {
            timer.cancel();
        } else {
            timer = new Timer();
        }
        timer.scheduleAtFixedRate(new PingTask(), 0, 180 * 1000L);
    }

    @Override
    public void onDestroy() {
        if (null != timer) {
            timer.cancel();
        }
        super.onDestroy();
    }

    class PingTask extends TimerTask {

        public void sendPing() {
            SessionManager.getInstance().ping(getApplication());
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    remainingAmountPings--;
                    if (remainingAmountPings > 0) {
                        sendPing();
                    } else {
                        if (null != timer) {
                            timer.cancel();
                        }
                        PingSMSService.this.stopSelf();
                    }
                }
            });
        }
    }
}
