// Stand-in for the Samsung Pass fingerprint SDK (vendor device SDK, not served by any registry): called members only; reports the feature as absent.
package com.samsung.android.sdk.pass;

import android.content.Context;

/**
 * Fingerprint identification. Without the vendor service no identification can start.
 */
public class SpassFingerprint {

	/**
	 * Told how an identification goes.
	 */
	public interface IdentifyListener {
		void onFinished(int eventStatus);

		void onReady();

		void onStarted();

		void onCompleted();
	}

	public SpassFingerprint(Context context) {
	}

	public void startIdentify(IdentifyListener listener) {
		throw new SpassInvalidStateException("Fingerprint service not available");
	}

	public void cancelIdentify() {
	}

	/**
	 * Advice shown after a poor-quality reading; none without the service.
	 */
	public String getGuideForPoorQuality() {
		return "";
	}
}
