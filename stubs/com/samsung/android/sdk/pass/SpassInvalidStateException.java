// Stand-in for the Samsung Pass fingerprint SDK (vendor device SDK, not served by any registry): called members only; reports the feature as absent.
package com.samsung.android.sdk.pass;

/**
 * The fingerprint service cannot do what was asked in its current state.
 */
public class SpassInvalidStateException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public SpassInvalidStateException(String message) {
		super(message);
	}
}
