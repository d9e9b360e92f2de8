// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;



/**
 * Told by the SDK: a session failed to be tracked.
 */
public interface OnSessionTrackingFailedListener {

	void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData);
}
