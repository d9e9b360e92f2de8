// Stand-in for the Google Pay issuer SDK (play-services-tapandpay, not served by any registry): called members only; the wallet service is never available.
package com.google.android.gms.tapandpay.issuer;

/**
 * A card to add to the wallet: its encrypted data, network, token provider, name and last digits.
 */
public class PushTokenizeRequest {

	private final byte[] mOpaquePaymentCard;
	private final int mNetwork;
	private final int mTokenServiceProvider;
	private final String mDisplayName;
	private final String mLastDigits;

	private PushTokenizeRequest(Builder builder) {
		mOpaquePaymentCard = builder.mOpaquePaymentCard;
		mNetwork = builder.mNetwork;
		mTokenServiceProvider = builder.mTokenServiceProvider;
		mDisplayName = builder.mDisplayName;
		mLastDigits = builder.mLastDigits;
	}

	public static class Builder {

		private byte[] mOpaquePaymentCard;
		private int mNetwork;
		private int mTokenServiceProvider;
		private String mDisplayName;
		private String mLastDigits;

		public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
			mOpaquePaymentCard = opaquePaymentCard;
			return this;
		}

		public Builder setNetwork(int network) {
			mNetwork = network;
			return this;
		}

		public Builder setTokenServiceProvider(int tokenServiceProvider) {
			mTokenServiceProvider = tokenServiceProvider;
			return this;
		}

		public Builder setDisplayName(String displayName) {
			mDisplayName = displayName;
			return this;
		}

		public Builder setLastDigits(String lastDigits) {
			mLastDigits = lastDigits;
			return this;
		}

		public PushTokenizeRequest build() {
			return new PushTokenizeRequest(this);
		}
	}
}
