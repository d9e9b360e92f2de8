package com.alvotia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public class AlarmHelperReceiver extends BroadcastReceiver {
    private static final String TAG = Logger.tagFor(AlarmHelperReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (!FeatureFlag.isEnabled()) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        final String action = intent.getAction();

        ConfigRepository.getInstance().load(appContext);

        final PendingBroadcastWork pendingWork =
                new PendingBroadcastWork(context, AlarmHelperReceiver.class.getSimpleName(), goAsync());

        pendingWork.scheduleTimeout();

        try {
            if (AppSettings.AlarmEventNames.alarmTriggeredEventClassName().equals(action)) {
                RetryingTask.newBuilder()
                        .addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                final DataCollector dataCollector = DataCollector.getInstance(appContext);
                                dataCollector.processDueEvents();
                                pendingWork.finishWork();
                            }
                        })
                        .startTask();
            }
        } catch (Throwable ignored) {
            pendingWork.finishWork();
        }
    }
}
