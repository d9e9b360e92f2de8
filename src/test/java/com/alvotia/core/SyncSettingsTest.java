package com.alvotia.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SyncSettingsTest {

    @Test
    public void unsetPausedTakesThePausedDefault() {
        SyncSettings.defaultPaused = true;
        try {
            assertTrue(new SyncSettings.SyncSettingsBuilder().build().getPaused());
            assertTrue(new CacheConfig().isSuppressedFor("unset"));
        } finally {
            SyncSettings.defaultPaused = false;
        }
    }
}
