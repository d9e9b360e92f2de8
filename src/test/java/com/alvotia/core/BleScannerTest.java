package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {

    @Test
    public void deviceWhoseResultHasNoScanRecordIsStillCollected() {
        DelegatingScanCallback callback = new DelegatingScanCallback();
        BleScanner scanner = new BleScanner(callback, new Listener() {
            @Override
            public void onResult(SystemError error) {
            }
        });
        ScanResult result = new ScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), null, -60, 0L);

        callback.delegate.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);

        assertEquals(1, scanner.collectDevices().size());
    }

}
