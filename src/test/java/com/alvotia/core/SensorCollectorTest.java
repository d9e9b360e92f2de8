package com.alvotia.core;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class SensorCollectorTest {

    @Test
    public void cacheExpiryCollectorGetsTheBuilderSettings() throws Exception {
        SettingsProvider settings = (SettingsProvider) Proxy.newProxyInstance(SettingsProvider.class.getClassLoader(),
                new Class<?>[]{SettingsProvider.class}, (proxy, method, args) -> args != null && args.length == 2 ? args[1] : null);
        PredictionStore store = (PredictionStore) Proxy.newProxyInstance(PredictionStore.class.getClassLoader(),
                new Class<?>[]{PredictionStore.class}, (proxy, method, args) -> null);

        SensorCollector collector = new SensorCollector.Builder2()
                .setSettings(settings)
                .setLocationSource(store)
                .build();

        Field config = CacheExpiryInterceptor.class.getDeclaredField("config");
        config.setAccessible(true);
        assertSame(settings, config.get(collector.listeners.get(0)));
    }
}
