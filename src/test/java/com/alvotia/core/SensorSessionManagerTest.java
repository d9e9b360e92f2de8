package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SensorSessionManagerTest {

    @Test
    public void activityResultAfterTheCacheWindowReplacesTheOldResult() {
        final long now = TimeUnit.MINUTES.toMillis(10);
        EventBus3 bus = (EventBus3) Proxy.newProxyInstance(EventBus3.class.getClassLoader(),
                new Class<?>[]{EventBus3.class}, (proxy, method, args) -> null);
        Clock clock = (Clock) Proxy.newProxyInstance(Clock.class.getClassLoader(),
                new Class<?>[]{Clock.class}, (proxy, method, args) ->
                        method.getName().equals("getElapsed") ? now : null);
        SensorSessionManager manager = new SensorSessionManager.Builder2(RuntimeEnvironment.getApplication(), bus)
                .setClock(clock)
                .build();
        manager.state = ComponentBase.STATE_STARTED;
        manager.parser = new ActivityMapper() {
            @Override
            public CodePair buildActivityInfo(Context context, String action, Bundle data) {
                return new CodePair(3, 90);
            }
        };
        manager.lastResult = new TimedKey(new CodePair(1, 50), 0L);

        manager.networkListener.getHandler().onResult(
                new NetworkChangeEvent(AppSettings.StoreNames.seventhStoreName(), new Bundle()));

        assertEquals(new TimedKey(new CodePair(3, 90), now), manager.lastResult);
    }
}
