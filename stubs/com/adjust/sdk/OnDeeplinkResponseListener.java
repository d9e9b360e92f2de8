// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

import android.net.Uri;

/**
 * Told by the SDK: a deferred deep link arrived; returns whether to open it.
 */
public interface OnDeeplinkResponseListener {

	boolean launchReceivedDeeplink(Uri deeplink);
}
