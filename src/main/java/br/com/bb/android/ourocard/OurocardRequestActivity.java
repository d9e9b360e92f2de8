/*
 * Opens the Ourocard card-request screen for a non-account-holder as soon as the activity is
 * created. onCreate sends a fixed protocol path to the protocol handler, together with a map
 * holding the installation's push id and the device id. It passes a callback that presents the
 * response in an external container. The activity is also an ActionCallback whose actionDone sets
 * the IdManager flag back to false after onCreate set it to true.
 */
package br.com.bb.android.ourocard;

import android.os.Bundle;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import app.notifications.PushIdStore;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import pilot.AppFeature;

public class OurocardRequestActivity extends BaseExternalContainerFragmentActivity implements
		ActionCallback<Void, BaseActivity> {

	/**
	 * Uses the fully qualified class name, unlike the simple name used by the payment activity.
	 */
	public static final String logTag = OurocardRequestActivity.class
			.getName();

	@Override
	public void updateContextActivity(BaseActivity t) {

	}

	@Override
	public void actionDone(AsyncResult<Void> result) {

		final IdManager instance = IdManager.getInstance();
		instance.saveInfo(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushIdStore pushIdStore = new PushIdStore(this);
		String idGcm = pushIdStore.getInstallationPushId();

		Map<String, String> params = new HashMap<>();
		// The push-id key is not fixed: its name is read from AppParamsConfig under the GCM
		// registration-id parameter key, so the server field name comes from configuration.
		String param = AppParamsConfig.getInstance().getParam(
				ParameterKey.PARAM_DEVICE_GCM_REGISTRATION_ID.toString());

		params.put(param, idGcm);
		params.put("idDispositivo", AndroidUtil.getDeviceId(getBaseContext()));

		try {
			String entryOurocardRequest = "tela/SolicitacaoCartaoNaoCorrentista/entrada";

			// Set before the request is dispatched; actionDone is the only place here that sets it
			// back to false.
			IdManager.getInstance().saveInfo(true);

			RequestOnExternalContainerSmartphoneActionCallback actionCallback = new RequestOnExternalContainerSmartphoneActionCallback(
					this);

			// The last argument is null, so no client account goes with this request.
			new ProtocolAccessor(entryOurocardRequest, this)
					.getProtocolHandler().handle(this, actionCallback,
							entryOurocardRequest, params, null);

		} catch (ProtocolExecutorConfigException e) {
			// A configuration failure is only logged at debug level, leaving the activity open
			// with no request made.
			Logger.debugChunked(logTag, e.getMessage());
		}
	}

	@Override
	protected void onAccountSelected(ClientAccount account) {

	}

	@Override
	protected AppFeature getPilotMode() {
		return null;
	}
}
