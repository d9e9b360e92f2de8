// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;



/**
 * Told by the SDK: an event failed to be tracked.
 */
public interface OnEventTrackingFailedListener {

	void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
