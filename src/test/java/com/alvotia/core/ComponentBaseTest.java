package com.alvotia.core;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ComponentBaseTest {

    @Test
    public void pausedComponentDoesNotDispatchMarkers() {
        final List<Object> posted = new ArrayList<>();
        EventBus3 bus = (EventBus3) Proxy.newProxyInstance(EventBus3.class.getClassLoader(),
                new Class<?>[]{EventBus3.class}, (proxy, method, args) -> {
                    if (method.getName().equals("register")) {
                        posted.add(args[0]);
                    } else if (method.getName().equals("postToKey")) {
                        ((Runnable) args[2]).run();
                    }
                    return null;
                });
        ComponentBase component = new ComponentBase(bus) {
            @Override public void onResume() { }
            @Override public void onPause() { }
            @Override public void onStart() { }
        };
        component.unregister();
        component.pauseSignal.getHandler().onResult(new BaseEvent());

        Marker2 marker = new Marker2() { };
        component.dispatch(marker);

        assertFalse(posted.contains(marker));
    }
}
