package com.alvotia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ScanConfigRecordTest {

    @Test
    public void configWithoutListenerClassConvertsBack() {
        ScanConfig config = new ScanConfig.ScanConfigBuilder().setRetryCount(3)
                .setSessionId("sync").build();

        ScanConfig back = new ScanConfigRecord(config).toRecord();

        assertNull(back.getListenerClass());
        assertEquals("sync", back.getSessionId());
    }
}
