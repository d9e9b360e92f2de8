// Stand-in for the Samsung Pass fingerprint SDK (vendor device SDK, not served by any registry): called members only; reports the feature as absent.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Entry of the fingerprint SDK. This device has no vendor fingerprint service: initializing fails
 * as unsupported and no feature is enabled.
 */
public class Spass {

	public static final int DEVICE_FINGERPRINT = 0;

	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("Vendor fingerprint SDK not supported on this device");
	}

	public boolean isFeatureEnabled(int type) {
		return false;
	}
}
