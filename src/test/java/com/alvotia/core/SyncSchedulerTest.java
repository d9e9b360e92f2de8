package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SyncSchedulerTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("postToKey")) {
                ((Runnable) args[2]).run();
                return null;
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }

    @Test
    public void noSyncTimerStartsAfterRestartSyncTearsDown() {
        final SignalSnapshot config = new SignalSnapshot.SignalSnapshotBuilder()
                .setEnabled(true).setStartTime(1000L).setTimestamp(5000L).setEndTime(1000L).build();
        final Context context = RuntimeEnvironment.getApplication();
        SettingsStore state = new SettingsStore(context, "sync") {
            @Override public void setLastUpdateTs(long ts) { }
            @Override public long getLastUpdateTs() { return 1L; }
            @Override public void setLastUpdateFailed(boolean value) { }
            @Override public boolean wasLastUpdateFailed() { return false; }
            @Override public void resetRetries() { }
            @Override public int getRetries() { return 0; }
            @Override public void setRetries(int i) { }
            @Override public SignalSnapshot getSettings() { return config; }
            @Override public void saveSettings(SignalSnapshot request) { }
        };
        final AtomicInteger timersStarted = new AtomicInteger();
        RecordFactory jobs = new RecordFactory() {
            @Override
            public ElapsedTimer2 create(long startTime, long interval, TimeCallback callback) {
                return new ElapsedTimer2(startTime, interval, callback) {
                    @Override
                    public void onFailure() {
                        timersStarted.incrementAndGet();
                    }
                };
            }
        };
        SyncScheduler scheduler = new SyncScheduler.ControllerBuilder()
                .withContext(context)
                .withExecutor(stub(EventBus3.class))
                .withAppId("app")
                .withStateStore(state)
                .withSessionId("sync")
                .withSchedule(new SdkModule("sync"))
                .withJobScheduler(stub(EventHandler.class))
                .withClock(stub(Clock.class))
                .withConfig(config)
                .withEnvironment(stub(DeviceStateChecker.class))
                .withScheduler(jobs)
                .build();
        scheduler.requestSync(false);
        assertEquals(1, timersStarted.get());

        scheduler.restartSync();
        scheduler.performRequest(new UrlException());

        assertEquals(1, timersStarted.get());
    }
}
