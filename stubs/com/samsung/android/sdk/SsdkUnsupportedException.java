// Stand-in for the Samsung Pass fingerprint SDK (vendor device SDK, not served by any registry): called members only; reports the feature as absent.
package com.samsung.android.sdk;

/**
 * The device does not support the vendor SDK.
 */
public class SsdkUnsupportedException extends Exception {

	private static final long serialVersionUID = 1L;

	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
