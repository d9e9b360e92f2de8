package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeWindowCollectorTest {

    @Test
    public void timeTwentyMinutesAfterTheScheduledScanIsInsideTheWindow() {
        final long scheduled = 1_700_000_000_000L;
        final List<Object> posted = new ArrayList<>();
        EventBus3 bus = (EventBus3) Proxy.newProxyInstance(EventBus3.class.getClassLoader(),
                new Class<?>[]{EventBus3.class}, (proxy, method, args) -> {
                    if (method.getName().equals("register")) {
                        posted.add(args[0]);
                    }
                    return null;
                });
        Clock clock = (Clock) Proxy.newProxyInstance(Clock.class.getClassLoader(),
                new Class<?>[]{Clock.class}, (proxy, method, args) ->
                        method.getName().equals("getElapsed") ? scheduled + TimeUnit.MINUTES.toMillis(20) : null);
        ConsentManager2 consent = (ConsentManager2) Proxy.newProxyInstance(ConsentManager2.class.getClassLoader(),
                new Class<?>[]{ConsentManager2.class}, (proxy, method, args) ->
                        method.getName().equals("isConsentRequired") ? Boolean.TRUE : null);

        TimeWindowCollector collector = new TimeWindowCollector.Builder2(null, bus)
                .setClock(clock)
                .setFeatureToggles(consent)
                .build();
        collector.scanner = new JitteredScheduler.Builder()
                .setClock(clock)
                .setWindows(Collections.<ConfigRule>emptySet())
                .build();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(scheduled);
        collector.scanner.scheduledTimes = new HashSet<>(Collections.singletonList(time));

        collector.onStart();

        assertEquals(Collections.singletonList(new RiskLevel(1)), posted);
    }
}
