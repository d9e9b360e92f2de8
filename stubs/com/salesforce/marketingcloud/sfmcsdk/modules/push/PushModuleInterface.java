// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

/**
 * The push module: holds the device's push token.
 */
public class PushModuleInterface {

	private final PushMessageManager mPushMessageManager = new PushMessageManager();

	public PushMessageManager getPushMessageManager() {
		return mPushMessageManager;
	}

	/**
	 * Keeps the push token the app hands over.
	 */
	public static class PushMessageManager {

		private volatile String mPushToken;

		public void setPushToken(String pushToken) {
			mPushToken = pushToken;
		}
	}
}
