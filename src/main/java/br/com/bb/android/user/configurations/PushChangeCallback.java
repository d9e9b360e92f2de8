/*
 * Handles the server reply to a push on/off change started by PushSwitchListener. It first brings
 * the push switch back from behind its progress bar. On error it flips the switch back and shows a
 * communication-error toast. On success it stores the new authorization status and shows or hides
 * the preview row; when enabling, it also posts the preview setting as enabled.
 */
package br.com.bb.android.user.configurations;

import android.view.View;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;

import logging.Logger;
import status.PushRegistrationStatus;

class PushChangeCallback implements ActionCallback<String, BaseActivity> {

	/**
	 * Gives access to the tab's views and to the listener's ignoreChanges flag.
	 */
	final PushSwitchListener switchListener;
	/**
	 * The state the user requested, captured when the request was sent.
	 */
	final boolean checked;

	PushChangeCallback(PushSwitchListener switchListener, boolean isChecked) {
		this.switchListener = switchListener;
		this.checked = isChecked;
	}

	@Override
	public void updateContextActivity(BaseActivity activity) {}

	@Override
	public void actionDone(AsyncResult<String> data) {
			
		if (data == null) {
			Logger.error(OptionMenuTab.TAG, "Push error. Data received invalid");
			throw new RuntimeException();
		}
		
		//habilitar switch após a resposta tanto de sucesso quanto de erro
		switchListener.tab.mPushProgressBar.setVisibility(View.GONE);
		switchListener.tab.mPushSwitch.setVisibility(View.VISIBLE);
		switchListener.tab.mPushSwitch.setClickable(true);
		
		if (data.containsError()) {
			// Clearing the flag makes the listener return early while the switch is reverted, so
			// no second request goes out; the flag is set again right after.
			switchListener.ignoreChanges = false;
			switchListener.tab.mPushSwitch.setChecked(!switchListener.tab.mPushSwitch.isChecked());
			Toast.makeText(switchListener.tab.mContext,
					switchListener.tab.mContext.getString(R.string.fb_erro_na_comunicacao), Toast.LENGTH_SHORT).show();
			switchListener.ignoreChanges = true;
		} else {
			if (checked) {
				// Enabling push also posts the preview setting as enabled, which leaves the
				// preview switch checked.
				switchListener.tab.setMessagePreviewOnServer(checked);
				switchListener.tab.mNotificationStatusController.setStatus(PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO.getValue());
			} else {
				switchListener.tab.mNotificationStatusController.setStatus(PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO.getValue());
			}
			
			switchListener.tab.showMessagePreviewPropety(checked);
		}

	}
	
}
