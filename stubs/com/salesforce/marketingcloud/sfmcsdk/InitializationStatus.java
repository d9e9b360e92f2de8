// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.sfmcsdk;

/**
 * Outcome of {@link SFMCSdk#configure}: 1 when the SDK is initialized.
 */
public class InitializationStatus {

	public static final int SUCCESS = 1;

	private final int mStatus;

	InitializationStatus(int status) {
		mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}
}
