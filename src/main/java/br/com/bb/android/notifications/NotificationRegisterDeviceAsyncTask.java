/*
 * Fetches this device's push-notification status from the server on a background thread and hands
 * it to a callback on the UI thread. doInBackground first makes sure the static
 * LoginService.REGISTRATION_ID_IN_LOGIN holds a registration id, asking
 * NotificationRegistrationController when it is empty, and returns an INVALID_FORM_DATA error if
 * it is still empty. Otherwise it runs a ServiceManager with PushStatusParser against
 * notificationPath for the logged-in account and maps the returned indicator to an
 * EnumDeviceStatusNotification. Request failures are logged and turn into a NONE result with no
 * error, and onPostExecute rebinds the callback's activity before calling actionDone.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.login.LoginService;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class NotificationRegisterDeviceAsyncTask extends AsyncTask<Void, Void, AsyncResultDeviceStatusNotification>
{
	private static String TAG = NotificationRegisterDeviceAsyncTask.class.getSimpleName();

	private Context mContext;
	private ActionCallback<EnumDeviceStatusNotification, BaseActivity> mActionCallback;
	/**
	 * Read from AppParamsConfig when the task is constructed; being public and non-final, it can
	 * be replaced before execute().
	 */
	public String notificationPath = AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_SITUACAO_NOTIFICACOES.toString());

	public NotificationRegisterDeviceAsyncTask(Context context, ActionCallback<EnumDeviceStatusNotification, BaseActivity> actionCallback)
	{
		super();
		mContext = context;
		mActionCallback = actionCallback;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected AsyncResultDeviceStatusNotification doInBackground(Void... params)
	{
		// The id is shared static state: once filled here, later runs skip the lookup.
		// tryRegistrationId returns the stored value ("" if none) and only starts GCM registration
		// asynchronously, so the id can still be empty right after this call.
		if(StringUtil.isEmptyString(LoginService.REGISTRATION_ID_IN_LOGIN))
		{
			LoginService.REGISTRATION_ID_IN_LOGIN = new NotificationRegistrationController(mContext).tryRegistrationId();
		}

		/**
		 * Se ainda assim o registrationId estiver vazio, retorna um resultado com erro
		 */
		if(StringUtil.isEmptyString(LoginService.REGISTRATION_ID_IN_LOGIN))
		{
			// The handler in this package turns an error result into
			// RegistrationProblemEnum.NO_PUSH_KEY and shows no message.
			return new AsyncResultDeviceStatusNotification(null, AsyncError.INVALID_FORM_DATA);

		}else
		{

			ServerRequest serverRequest = ServerRequest.createAServerRequest()
					.requestingOn(notificationPath).withinContext(mContext);

			// Stays NONE whenever any exception below is caught, so a failed request reaches the
			// callback as a plain NONE value rather than as an error.
			EnumDeviceStatusNotification result = EnumDeviceStatusNotification.NONE;

			try{
				// The IllegalStateException branch below is logged as "user not logged in",
				// covering the case where there is no logged account to take the string id from.
				ServiceManager<PushStatus> smInstance = new ServiceManager<PushStatus>(serverRequest, new PushStatusParser(), mContext, ApplicationSession.getInstance().getLoggedClientAccount().getStringId());
				smInstance.execute();
				PushStatus pushStatus = smInstance.getResult();

				result = EnumDeviceStatusNotification.get(pushStatus.getIndicadorSituacao());

			} catch (IllegalStateException e){
				BBLog.e(TAG, "Usuário não está logado");
			} catch (JsonParseException e) {
				BBLog.e(TAG, "Erro ao converter o json de retorno");
			} catch (NetworkOutOfRangeException e) {
				// Only the two connection failures are also saved through ErrorLogController under
				// the notifications-register label; parse and response errors are just logged.
				ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications_register), mContext.getString(R.string.api_conection_problem));
				BBLog.w(TAG, "Network out of range");
			} catch (CouldNotCreateHttpConnectionToServerException e) {
				ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications_register), mContext.getString(R.string.api_conection_problem));
				BBLog.w(TAG, "Network out of range");
			} catch (ResponseWithErrorException e) {
				BBLog.e(TAG, "Erro nos dados recebidos", e);
			} catch (CouldNotDecompressResponseException e) {
				BBLog.e(TAG, "Erro nos dados recebidos", e);
			} catch (JsonMappingException e) {
				BBLog.e(TAG, "Erro nos dados recebidos", e);
			} catch (MessageErrorException e) {
				BBLog.e(TAG, "Erro nos dados recebidos", e);
			}

			return new AsyncResultDeviceStatusNotification(result, null);
		}
	}

	@Override
	protected void onPostExecute(AsyncResultDeviceStatusNotification result)
	{
		super.onPostExecute(result);
		if(mActionCallback != null)
		{
			// Atualiza a activity de contexto do callback antes de entregar o resultado
			if(mContext != null && mContext instanceof BaseActivity)
			{
				mActionCallback.updateContextActivity((BaseFragmentContainerActivity)mContext);
			}
			// Runs on the UI thread, so the callback may open dialogs directly.
			mActionCallback.actionDone(result);
		}
	}
}
