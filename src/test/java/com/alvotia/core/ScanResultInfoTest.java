package com.alvotia.core;

import static org.junit.Assert.assertNull;

import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultInfoTest {

    @Test
    public void networkWithoutVenueNameHasNoVenueName() {
        ScanResult scan = new ScanResult();
        scan.BSSID = "02:00:00:00:00:01";
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        scan.level = -60;
        scan.frequency = 2412;

        assertNull(ScanResultInfo.fromScanResult(scan, true).getVenueName());
    }
}
