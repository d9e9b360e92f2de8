// Stand-in for the Google Pay issuer SDK (play-services-tapandpay, not served by any registry): called members only; the wallet service is never available.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

/**
 * The wallet API. No wallet service exists here: every query answers with the status "Tap and
 * Pay unavailable", and the wallet screens are never started.
 */
public interface TapAndPay {

	/**
	 * Status code of an answer given while the wallet service is unavailable.
	 */
	int TAP_AND_PAY_UNAVAILABLE = 15009;

	/**
	 * Ids the wallet service gives the Visa network and token provider.
	 */
	int CARD_NETWORK_VISA = 3;
	int TOKEN_PROVIDER_VISA = 4;

	Api<Api.ApiOptions.NoOptions> TAP_AND_PAY_API = new Api<Api.ApiOptions.NoOptions>("TapAndPay.API",
			new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
				@Override
				public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
						Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
						GoogleApiClient.OnConnectionFailedListener failedListener) {
					throw new UnsupportedOperationException("Tap and Pay service not available");
				}
			}, new Api.ClientKey<Api.Client>());

	TapAndPay TapAndPay = new TapAndPay() {

		@Override
		public PendingResult<GetActiveWalletIdResult> getActiveWalletId(GoogleApiClient client) {
			final Status status = new Status(TAP_AND_PAY_UNAVAILABLE);
			return PendingResults.immediatePendingResult((GetActiveWalletIdResult) new GetActiveWalletIdResult() {
				@Override
				public Status getStatus() {
					return status;
				}

				@Override
				public String getActiveWalletId() {
					return null;
				}
			});
		}

		@Override
		public PendingResult<GetStableHardwareIdResult> getStableHardwareId(GoogleApiClient client) {
			final Status status = new Status(TAP_AND_PAY_UNAVAILABLE);
			return PendingResults.immediatePendingResult((GetStableHardwareIdResult) new GetStableHardwareIdResult() {
				@Override
				public Status getStatus() {
					return status;
				}

				@Override
				public String getStableHardwareId() {
					return null;
				}
			});
		}

		@Override
		public void pushTokenize(GoogleApiClient client, Activity activity, PushTokenizeRequest request, int requestCode) {
		}

		@Override
		public void createWallet(GoogleApiClient client, Activity activity, int requestCode) {
		}
	};

	PendingResult<GetActiveWalletIdResult> getActiveWalletId(GoogleApiClient client);

	PendingResult<GetStableHardwareIdResult> getStableHardwareId(GoogleApiClient client);

	void pushTokenize(GoogleApiClient client, Activity activity, PushTokenizeRequest request, int requestCode);

	void createWallet(GoogleApiClient client, Activity activity, int requestCode);

	/**
	 * Answer to {@link #getActiveWalletId(GoogleApiClient)}.
	 */
	interface GetActiveWalletIdResult extends Result {
		String getActiveWalletId();
	}

	/**
	 * Answer to {@link #getStableHardwareId(GoogleApiClient)}.
	 */
	interface GetStableHardwareIdResult extends Result {
		String getStableHardwareId();
	}
}
