// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;



/**
 * Told by the SDK: an event was tracked.
 */
public interface OnEventTrackingSucceededListener {

	void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
