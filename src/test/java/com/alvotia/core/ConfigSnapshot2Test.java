package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigSnapshot2Test {

    @Test
    public void snapshotOfAConfigWithUnsetFlagsRestoresThemUnset() {
        InstalledApp app = new InstalledApp.Builder2().setToken("com.example").setEnabled(true).setCollectLocation(false).build();
        TypedKey key = new TypedKey.TypedKeyBuilder().setCode(1).setKind(app).build();

        TypedKey restored = new ConfigSnapshot2(key).buildEntry();

        assertEquals(7L, ConfigSnapshot2.packFlags(restored.getKind()));
    }
}
