package br.com.bb.android.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.GCMIntentService;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import com.google.android.gcm.GCMRegistrar;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Classe que faz a chamada a classe GCMRegistrar do Google para buscar ou fazer
 * uma requisicao de novo id de registracao para o servico de Push 
 */
public class NotificationRegistrationController {
	private static final String TAG = NotificationRegistrationController.class.getSimpleName();
	/**
	 * Guards writes against reads of the preferences object; getGcmPreferences only holds the read
	 * lock while fetching it, not during the later reads.
	 */
	private final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();
	private Context mContext;

	public NotificationRegistrationController(Context context)
	{
		mContext = context;
	}

	public void setRegistrationId(String registrationId)
	{
		storeRegistrationId(registrationId);
	}

	/**
	 * Retorna o id de registracao salvo e solicita um novo registro ao GCM quando
	 * nao ha id salvo ou quando a versao do aplicativo mudou
	 */
	public String tryRegistrationId()
	{
		String registrationId;

		final SharedPreferences prefs = getGcmPreferences();
		// Empty string is the default when no id was ever stored.
		registrationId = prefs.getString(spi(), "");

		//There is no registration id
		if (registrationId.isEmpty())
		{
			BBLog.i(TAG, "GCM Registration not found.");
			BBLog.i(TAG, "Requesting GCM registration.");
			// Registration is asynchronous, so the value returned below is still the old, possibly
			// empty, one.
			registerInBackground();
		}

		// The app version changed, so the registration is requested again.
		if (AndroidUtil.hasAppVersionChanged(mContext))
		{
			BBLog.i(TAG, "App updated, GCM Registration may be changed.");
			BBLog.i(TAG, "New request for GCM to obtain current registration.");
			registerInBackground();
			// The version is marked as current right away, before the background registration has
			// finished or succeeded.
			AndroidUtil.updateStoredAppVersion(mContext);
		}

		return registrationId;
	}

	private void registerInBackground()
	{

		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String messageResult = "";

				try
				{
					GCMRegistrar.checkDevice(mContext);
					GCMRegistrar.checkManifest(mContext);

					final String registrationId = GCMRegistrar.getRegistrationId(mContext);

					// An empty id from GCMRegistrar means the device is not registered yet; the
					// new id arrives later outside this method.
					if (StringUtil.isEmptyString(registrationId))
					{
						// Requests a new registration from GCM.
						GCMRegistrar.register(mContext, AppParamsConfig.getInstance().getParam(AppParam.PARAM_PUSH_SENDER_ID.toString()));
						messageResult = "Registration requested!";
					}
					else
					{
						storeRegistrationId(registrationId);
					}
				}
				catch (Exception exception)
				{
					messageResult = "Error :" + exception.getMessage();
				}

				return messageResult;
			}

			@Override
			protected void onPostExecute(String messageResult)
			{
				BBLog.i(TAG, messageResult);
			}
		}.execute(null, null, null);
	}

	private void storeRegistrationId(String registrationId)
	{
		this.mReentrantReadWriteLock.writeLock().lock();

		try
		{
			final SharedPreferences prefs = getGcmPreferences();
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(spi(), registrationId);
			editor.commit();
		}
		finally
		{
			this.mReentrantReadWriteLock.writeLock().unlock();
		}
	}

	private SharedPreferences getGcmPreferences()
	{
		this.mReentrantReadWriteLock.readLock().lock();
		try
		{
			return mContext.getSharedPreferences(this.spi(), Context.MODE_PRIVATE);
		}
		finally
		{
			this.mReentrantReadWriteLock.readLock().unlock();
		}
	}

	private String spi()
	{
		// Same string used as both file name and key, so the stored id lives in its own file.
		return "$$.bb.ntf" + "__" + GCMIntentService.class.getSimpleName() + "__" + "shrprf";
	}
}
