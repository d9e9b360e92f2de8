/*
 * Takes the device-status result, records a registration-problem code in private SharedPreferences
 * and decides whether to ask the user to allow push notifications. The activity is held through a
 * WeakReference, and each dialog or preferences step first checks that it is still alive. A login
 * counter kept in NotificationStatusController spaces out the prompt: it shows a yes/no dialog
 * when the count reaches 3. The user's choice is saved locally and sent to the server by a
 * NotificationStatusAutorizationSwitcherAsyncTask using the yes or the no URL.
 * getRegistrationProblemEnum reads the stored code back without needing an instance.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.bb.android.AppParam;
import br.com.bb.android.PushUtils;
import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.BBDialog;

import java.lang.ref.WeakReference;

public class NotificationRegisterDeviceMessageHandler implements ActionCallback<EnumDeviceStatusNotification, BaseActivity>
{
	private WeakReference<BaseActivity> mWeakReferenceActivity;
	private NotificationStatusController mNotificationStatusController;
	/**
	 * Used both as the preferences file name and as the key inside it; handleRegistrationProblem
	 * writes it and getRegistrationProblemEnum reads it.
	 */
	public static String PUSH_ERROR_REGISTRATION = "push error registration";

	/**
	 * @param contextActivity activity usada para exibir os dialogs e acessar as preferencias
	 */
	public NotificationRegisterDeviceMessageHandler(BaseActivity contextActivity) 
	{
		mWeakReferenceActivity = new WeakReference<BaseActivity>(contextActivity);
		mNotificationStatusController = new NotificationStatusController(contextActivity);
	}

	@Override
	public void actionDone(AsyncResult<EnumDeviceStatusNotification> asyncResult) 
	{
		// An error result means no registration id was available. Any other result first resets
		// the stored problem to NO_PROBLEM and then goes on to status handling.
		if(asyncResult.containsError())
		{
			handleRegistrationProblem(RegistrationProblemEnum.NO_PUSH_KEY);
		}
		else
		{
			handleRegistrationProblem(RegistrationProblemEnum.NO_PROBLEM);
			showMessage(asyncResult);
		}
	}

	public void  showMessage(AsyncResult<EnumDeviceStatusNotification> asyncResult)
	{
		// NONE (the value produced when the request failed) leaves the stored status and the login
		// counter untouched.
		if(asyncResult.getResult() != EnumDeviceStatusNotification.NONE)
		{
			// A forced registration stores "authorized" whatever the user chose before and drops
			// the counter, so no prompt follows.
			if(asyncResult.getResult() == EnumDeviceStatusNotification.CADASTRO_PUSH_FORCADO)
			{
				mNotificationStatusController.deleteLoginCount();
				mNotificationStatusController.saveNotificationStatus(EnumDeviceStatusNotification.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO.getTypeCode());
			}
			else if(asyncResult.getResult() == EnumDeviceStatusNotification.CADASTRO_PUSH_OPCIONAL && mNotificationStatusController.getLoginCount() <= 0){
				mNotificationStatusController.saveNotificationStatus(asyncResult.getResult().getTypeCode());
				mNotificationStatusController.init3rdLoginCount();
			}
			else
			{
				// Every other status, including an optional one with a count already running, is
				// stored and counted. Only when the count equals exactly 3 is the prompt shown and
				// the count deleted. For example, a count of 1 becomes 2 with no dialog, and 2
				// becomes 3, which shows the dialog and resets the count.
				mNotificationStatusController.saveNotificationStatus(asyncResult.getResult().getTypeCode());

				mNotificationStatusController.incremetLoginCount();
				if(mNotificationStatusController.getLoginCount() == 3)
				{
					showRequestMessage();
					mNotificationStatusController.deleteLoginCount();
				}
			}
		}
	}

	private void handleRegistrationProblem(RegistrationProblemEnum registrationProblem)
	{
		if(mWeakReferenceActivity.get() != null)
		{
			// commit() writes synchronously, so the code is on disk before actionDone returns.
			SharedPreferences prefs = mWeakReferenceActivity.get().getSharedPreferences(PUSH_ERROR_REGISTRATION, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(PUSH_ERROR_REGISTRATION, registrationProblem.getType());
			editor.commit();
		}
	}

	/**
	 * A notification setting that is off (USER_DISABLED_PUSH) takes precedence over any stored
	 * code; if nothing was ever stored, the value 0 is passed to RegistrationProblemEnum.get.
	 */
	public static RegistrationProblemEnum getRegistrationProblemEnum(Context context){

		RegistrationProblemEnum rpe;
		if(!PushUtils.isNotificationEnabled(context)){
			rpe = RegistrationProblemEnum.USER_DISABLED_PUSH;
		}else{
			SharedPreferences prefs = context.getSharedPreferences(PUSH_ERROR_REGISTRATION, Context.MODE_PRIVATE);
			rpe = RegistrationProblemEnum.get(prefs.getInt(PUSH_ERROR_REGISTRATION, 0));
		}

		return rpe;
	}

	private void showNotificationCompleteMessage()
	{
		if(mWeakReferenceActivity.get() != null)
		{
			Resources resources = mWeakReferenceActivity.get().getResources();
			BBDialog.createAlertDialog(null,
					resources.getText(R.string.app_notification_message).toString(), 
					resources.getText(R.string.app_ok).toString(), 
					mWeakReferenceActivity.get())
					.show();
		}
	}

	private void showEnableNotificationMessage()
	{
		if(mWeakReferenceActivity.get() != null)
		{
			Resources resources = mWeakReferenceActivity.get().getResources();
			BBDialog.createAlertDialog(null,
					resources.getText(R.string.app_notification_simple_message_enable).toString(), 
					resources.getText(R.string.app_ok).toString(), 
					mWeakReferenceActivity.get())
					.show();
		}
	}

	/**
	 * "Yes" saves the authorized status and sends the yes URL. "No" saves not-authorized, sends
	 * the no URL and then shows how to enable notifications later. Both server calls pass a null
	 * callback, so their results are ignored.
	 */
	private void showRequestMessage()
	{
		if(mWeakReferenceActivity.get() != null)
		{
			Resources resources = mWeakReferenceActivity.get().getResources();
			BBDialog.createAlertDialog(null,
					resources.getText(R.string.app_notification_request).toString(), 
					resources.getText(R.string.app_lbl_btn_sim).toString(),
					resources.getText(R.string.app_lbl_btn_nao).toString(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mNotificationStatusController.saveNotificationStatus(EnumDeviceStatusNotification.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO.getTypeCode());
							new NotificationStatusAutorizationSwitcherAsyncTask(mWeakReferenceActivity.get(), AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_SIM.toString()), null).execute();
							dialog.dismiss();
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mNotificationStatusController.saveNotificationStatus(EnumDeviceStatusNotification.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO.getTypeCode());
							new NotificationStatusAutorizationSwitcherAsyncTask(mWeakReferenceActivity.get(), AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_NAO.toString()), null).execute();
							showEnableNotificationMessage();
							dialog.dismiss();
						}
					},
					mWeakReferenceActivity.get())
					.show();
		}
	}

	@Override
	public void updateContextActivity(BaseActivity contextActivity)
	{
		// Called by the async task just before actionDone, so dialogs attach to the activity that
		// is current when the result arrives.
		mWeakReferenceActivity = new WeakReference<BaseActivity>(contextActivity);
	}
}
