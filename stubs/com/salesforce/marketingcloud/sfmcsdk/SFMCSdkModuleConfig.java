// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.sfmcsdk;

import com.salesforce.marketingcloud.MarketingCloudConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The modules the SDK is configured with.
 */
public class SFMCSdkModuleConfig {

	private final MarketingCloudConfig mPushModuleConfig;

	private SFMCSdkModuleConfig(MarketingCloudConfig pushModuleConfig) {
		mPushModuleConfig = pushModuleConfig;
	}

	MarketingCloudConfig getPushModuleConfig() {
		return mPushModuleConfig;
	}

	/**
	 * Runs the block on a new builder and builds the configuration from it.
	 */
	public static SFMCSdkModuleConfig build(Function1<Builder, Unit> block) {
		Builder builder = new Builder();
		block.invoke(builder);
		return new SFMCSdkModuleConfig(builder.mPushModuleConfig);
	}

	public static class Builder {

		private MarketingCloudConfig mPushModuleConfig;

		public void setPushModuleConfig(MarketingCloudConfig pushModuleConfig) {
			mPushModuleConfig = pushModuleConfig;
		}
	}
}
