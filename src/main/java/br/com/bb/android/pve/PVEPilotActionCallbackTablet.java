/*
 * Handles the pilot check in the tablet PVE flow, where PVEController passes this callback to
 * PilotProcedureTask after an account is selected. A result without error sets the global
 * ServerConfig environment to pilot, with a toast, or to production, depending on whether the
 * account is a pilot for the given mode. The account's branch, account number and holder are then
 * sent to the vehicle credit simulation entry screen. Unlike the smartphone callback, it works on
 * a BaseLoginContainerActivity and uses PushOnLoginAreaActionCallback, so the result lands in the
 * login area.
 */
package br.com.bb.android.pve;

import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.util.Constants;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

public class PVEPilotActionCallbackTablet implements ActionCallback<Pilot, BaseLoginContainerActivity> {

	private SegmentedClientAccount mClientAccount;
	private BaseLoginContainerActivity mContextActivity;
	private PilotModeEnum mPilotModeEnum;

	public PVEPilotActionCallbackTablet(SegmentedClientAccount clientAccount, BaseLoginContainerActivity contextActivity, PilotModeEnum type) {
		this.mClientAccount = clientAccount;
		this.mContextActivity = contextActivity;
		this.mPilotModeEnum = type;
	}
	
	@Override
	public void actionDone(AsyncResult<Pilot> result) {

		// On an error result the environment is not touched, yet the simulation screen is still
		// requested.
		if(!result.containsError()) {
			if (result.getResult().isPilot(this.mPilotModeEnum)) {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
				Toast.makeText(this.mContextActivity, mContextActivity.getResources().getString(R.string.app_pilot), Toast.LENGTH_LONG).show();
			} else {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
			}
		}
		
		// Parameters come from the account chosen in PVEController, which must be non-null here.
		HashMap<String, String> pveParameters = new HashMap<String, String>();
		pveParameters.put(Constants.BRANCH, this.mClientAccount.getClientBranch());
		pveParameters.put(Constants.ACCOUNT_NUMBER, this.mClientAccount.getAccountNumber());
		pveParameters.put(Constants.HOLDER, String.valueOf(this.mClientAccount.getStringHolder()));
		try {
			new ProtocolAccessor("tela/SimulacaoCreditoVeiculo/entrada", this.mContextActivity)
					.getProtocolHandler()
					.handle(this.mContextActivity,
							new PushOnLoginAreaActionCallback(this.mContextActivity),
							"tela/SimulacaoCreditoVeiculo/entrada",
							pveParameters, this.mClientAccount);
		} catch (ProtocolExecutorConfigException e) {
			// A configuration failure is logged and nothing is shown.
			BBLog.e("PVE Pilot Actioncallback", "", e);			
		}
	}

	@Override
	public void updateContextActivity(BaseLoginContainerActivity activity) {
		// Replaces the activity used for the toast and for the next protocol call.
		this.mContextActivity = activity;
	}

}
