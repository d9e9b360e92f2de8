/*
 * A Bluetooth LE ScanCallback for Lollipop and later that carries a public, replaceable
 * ScanCallback reference set through setDelegate.
 */
package com.alvotia.core;

import android.bluetooth.le.ScanCallback;

import androidx.annotation.RequiresApi;

@RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
public class DelegatingScanCallback extends ScanCallback {

    public ScanCallback delegate;

    public void setDelegate(ScanCallback delegate) {
        this.delegate = delegate;
    }

}
