/*
 * Entry activity for the branch Wi-Fi access feature. On a fresh start it reads the relative pilot
 * URL from the intent's "param_bundle_name" bundle and starts login with the entry screen path as
 * the pending operation. When the base class reports a chosen account, onAccountSelected wraps it
 * in a SegmentedClientAccount and runs a PilotIdentificationTask with that URL. After re-creation
 * the saved account is restored and no new login is started.
 */
package br.com.bb.android.wifi;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.wifi.WifiPilotActionCallback;

import pilot.AppFeature;

import app.pilot.PilotIdentificationTask;

public class WifiSmartphoneActivity extends BaseExternalContainerFragmentActivity {

	final String entryScreenPath = "tela/AcessoWiFiAgencias/entrada";

	private String pilotUrl;
	
	private final String clientAccountKey = "clientAccount";
	
	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.WIFI_AGENCIAS;
	}

	@Override
	protected void onAccountSelected(ClientAccount clientAccount) {
		SegmentedClientAccount account = new SegmentedClientAccount(clientAccount);
		mClientAccount = account;
		new PilotIdentificationTask<>(this, account, new WifiPilotActionCallback(account, this,
				AppFeature.WIFI_AGENCIAS), pilotUrl).execute();

		
	}

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Smartphones are locked to portrait, and other devices to landscape.
		if (AndroidUtil.isSmartphone(WifiSmartphoneActivity.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// A fresh start, or a saved bundle that has no account, both go through login; the intent
		// extras and the inner bundle must then be present, or a NullPointerException is thrown.
		if (savedInstanceState == null || savedInstanceState.getSerializable(clientAccountKey) == null) {
			Bundle inputParameters = getIntent().getExtras().getBundle("param_bundle_name");

			pilotUrl = inputParameters.getString("relativePilotUrl");

			startLoginWithPendingOperation(entryScreenPath, null);

		} else {

			mClientAccount = (SegmentedClientAccount) savedInstanceState.getSerializable(clientAccountKey);

		}

		if (AndroidUtil.isSmartphone(WifiSmartphoneActivity.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the current account lets onCreate restore it without a new login.
		outState.putSerializable(clientAccountKey, mClientAccount);
		super.onSaveInstanceState(outState);
	}

}
