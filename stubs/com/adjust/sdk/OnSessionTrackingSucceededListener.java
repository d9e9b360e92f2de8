// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;



/**
 * Told by the SDK: a session was tracked.
 */
public interface OnSessionTrackingSucceededListener {

	void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}
