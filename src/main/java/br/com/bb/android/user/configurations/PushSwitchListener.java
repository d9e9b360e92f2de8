package br.com.bb.android.user.configurations;

import android.view.View;
import android.widget.CompoundButton;

import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.ParameterKey;
import br.com.bb.android.NotificationPermissionHelper;

import app.notifications.ServerRequestTask;
import app.notifications.PushRegistrationCallback;
import br.com.bb.android.notifications.RegistrationProblemEnum;

/**
 * Sends a push on or off request when the user flips the switch. The field ignoreChanges works
 * inverted: when it is true, changes are handled, and when it is false, they are skipped.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

	public boolean ignoreChanges;
	final OptionMenuTab tab;

	PushSwitchListener(OptionMenuTab tab) {
		this.tab = tab;
		this.ignoreChanges = true;
	}
		
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// This skips programmatic reverts that happen while the flag is lowered.
		if (!this.ignoreChanges) {
			return;
		}

		// desabilitar switch até o request executar
		this.tab.mPushSwitch.setVisibility(View.GONE);
		this.tab.mPushProgressBar.setVisibility(View.VISIBLE);
		this.tab.mPushSwitch.setClickable(false);
		
		//verifica o status da autorização do Push e emite mensagem de erro pro usuário se a solitação não foi concluída
		if (PushRegistrationCallback.getPushStatus(this.tab.mContext) != RegistrationProblemEnum.NO_PROBLEM) {
			// Lower the flag so this revert does not call this method again.
			this.ignoreChanges = false;
			this.tab.mPushSwitch.setChecked(!this.tab.mPushSwitch.isChecked());
			NotificationPermissionHelper.showPermissionError(this.tab.mContext, PushRegistrationCallback.getPushStatus(this.tab.mContext));
			this.ignoreChanges = true;
			
			//habilitar switch após a resposta tanto de sucesso quanto de erro
			this.tab.mPushProgressBar.setVisibility(View.GONE);
			this.tab.mPushSwitch.setVisibility(View.VISIBLE);
			this.tab.mPushSwitch.setClickable(true);				
			
			return;
		}
		
		// escolhe o path do serviço a ser invocado a partir de "isChecked"
		String service = AppParamsConfig.getInstance().getParam(
				(isChecked ? ParameterKey.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_SIM
						: ParameterKey.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_NAO).toString());
		new ServerRequestTask(this.tab.mContext, service, new PushChangeCallback(this, isChecked)).execute();
	}
}
