/*
 * Handles the pilot check result for an account in the smartphone flow, then opens the vehicle
 * credit simulation entry screen. A result without error switches the global ServerConfig
 * environment to pilot, with a toast, when the account is a pilot for the given mode, and to
 * production otherwise. The simulation request carries the account's branch, account number and
 * holder, and RequestOnPVESmartphoneActionCallback handles its response.
 */
package br.com.bb.android.pve;

import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.RequestOnPVESmartphoneActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.util.Constants;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

public class PVEPilotActionCallback implements ActionCallback<Pilot, BaseExternalContainerFragmentActivity> {

	private SegmentedClientAccount mClientAccount;
	private BaseExternalContainerFragmentActivity mContextActivity;
	private PilotModeEnum mPilotType;

	public PVEPilotActionCallback(SegmentedClientAccount clientAccount, BaseExternalContainerFragmentActivity contextActivity, PilotModeEnum type) {
		this.mClientAccount = clientAccount;
		this.mContextActivity = contextActivity;
		this.mPilotType = type;
	}
	
	@Override
	public void actionDone(AsyncResult<Pilot> result) {

		// An erroneous result leaves the environment as it was, but the simulation screen is still
		// requested below.
		if(!result.containsError()) {
			if (result.getResult().isPilot(this.mPilotType)) {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
				Toast.makeText(this.mContextActivity, mContextActivity.getResources().getString(R.string.app_pilot), Toast.LENGTH_LONG).show();
			} else {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
			}
		}
		
		// The account's branch, account number and holder are sent as the simulation screen's
		// parameters.
		HashMap<String, String> pveParameters = new HashMap<String, String>();
		pveParameters.put(Constants.BRANCH, this.mClientAccount.getClientBranch());
		pveParameters.put(Constants.ACCOUNT_NUMBER, this.mClientAccount.getAccountNumber());
		pveParameters.put(Constants.HOLDER, String.valueOf(this.mClientAccount.getStringHolder()));
		try {
			new ProtocolAccessor("tela/SimulacaoCreditoVeiculo/entrada", this.mContextActivity)
					.getProtocolHandler()
					.handle(this.mContextActivity,
							new RequestOnPVESmartphoneActionCallback(this.mContextActivity),
							"tela/SimulacaoCreditoVeiculo/entrada",
							pveParameters, this.mClientAccount);
		} catch (ProtocolExecutorConfigException e) {
			// A protocol configuration failure is only logged; the user gets no screen.
			BBLog.e("PVE Pilot Actioncallback", "", e);			
		}
	}

	@Override
	public void updateContextActivity(BaseExternalContainerFragmentActivity activity) {
		// Swaps the activity used for the toast, the protocol accessor and the response callback,
		// e.g. after the activity is recreated.
		this.mContextActivity = activity;
	}

}
