// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

/**
 * An event to track, named by its token.
 */
public class AdjustEvent {

	private final String mEventToken;

	public AdjustEvent(String eventToken) {
		mEventToken = eventToken;
	}

	@Override
	public String toString() {
		return "AdjustEvent[" + mEventToken + "]";
	}
}
