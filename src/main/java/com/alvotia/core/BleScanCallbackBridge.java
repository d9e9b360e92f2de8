package com.alvotia.core;

import android.bluetooth.le.ScanResult;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleScanCallbackBridge extends DelegatingScanCallback {

    private final ComponentBase delegate2;

    public BleScanCallbackBridge(ComponentBase delegateProxy) {
        delegate2 = delegateProxy;
    }

    @Override
    public void onBatchScanResults(final List<ScanResult> results) {
        delegate2.postIfActive(new Runnable() {
            @Override
            public void run() {
                delegate.onBatchScanResults(results);
            }
        });
    }

    @Override
    public void onScanFailed(final int errorCode) {
        delegate2.postIfActive(new Runnable() {
            @Override
            public void run() {
                delegate.onScanFailed(errorCode);
            }
        });
    }

    @Override
    public void onScanResult(final int callbackType, final ScanResult result) {
        delegate2.postIfActive(new Runnable() {
            @Override
            public void run() {
                delegate.onScanResult(callbackType, result);
            }
        });
    }

}
