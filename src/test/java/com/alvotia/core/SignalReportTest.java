package com.alvotia.core;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SignalReportTest {

    @Test
    public void reportWithoutDeviceIdGoesIntoAHashSet() {
        SignalReport report = new SignalReport.SignalReportBuilder().setPriority(1)
                .setSessionId("session").setLatitude(1.5).setLongitude(2.5).setAltitude(0)
                .setStartTime(10L).setEndTime(20L).setElapsedMillis(10L).setEventCount(1)
                .setRetryCount(0).setSourceType(SignalReport.TYPE_SENSOR).setEnabled(true)
                .setSequence(1).setVersion(1).build();
        Set<SignalReport> reports = new HashSet<>();

        reports.add(report);

        assertTrue(reports.contains(report));
    }
}
