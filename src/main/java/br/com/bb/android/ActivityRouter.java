/*
 * Decides which screen to open next and, when asked, delivers a broadcast once that screen is up.
 * route checks ApplicationSession.isValid(): a valid session opens the menu container (smartphone
 * or tablet variant), otherwise the main activity class from UtilLogin. Either start then finishes
 * the activity stored through setActivityToFinish. If a broadcast intent is given, a background
 * thread polls until a login or fragment container activity is active and only then sends it.
 */
package br.com.bb.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.login.UtilLogin;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.telas.FragmentContainerActivityTablet;
import br.com.bb.android.util.UtilFragmentContainerActivity;

public class ActivityRouter
{
	/**
	 * Static, so it is shared by every router instance. This class never clears it, so each later
	 * start finishes the same activity again until setActivityToFinish replaces it.
	 */
	private static Activity sActivityToFinish;
	private static String TAG = ActivityRouter.class.getSimpleName();

	/**
	 * The target activity is started first. The broadcast is then handed to a background thread,
	 * so this method returns before the broadcast is sent.
	 */
	public void route(Context context, Intent broadcastIntent)
	{
		route(context);
		if (broadcastIntent != null)
		{
			notifyNextActivity(context, broadcastIntent);
		}
	}

	public void route(Context context)
	{
		startActivity(context);
	}

	private void startMainActivity(Context context)
	{
		Class<?> mainActivityClass = UtilLogin.getMainActivityClassByDevice(context);
		Intent loginIntent = new Intent(context, mainActivityClass);
		// CLEAR_TASK together with NEW_TASK empties the existing task, so Back cannot return to
		// screens opened before login. NEW_TASK is also required when context is not an Activity.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
		finishActivity();
	}

	private void finishActivity()
	{
		if (sActivityToFinish != null)
		{
			sActivityToFinish.finish();

		}
	}

	private void startActivity(Context context)
	{
		boolean activeSession = ApplicationSession.isValid();
		if (activeSession)
		{
			startMenuActivity(context);
		}
		else
		{
			startMainActivity(context);
		}
	}

	public void startMenuActivity(Context context)
	{
		Class<?> activity;
		boolean smartPhone = AndroidUtil.isSmartphone(context);
		if (smartPhone)
		{
			activity = FragmentContainerActivitySmartphone.class;
		}
		else
		{
			activity = FragmentContainerActivityTablet.class;
		}
		Intent smart = new Intent(context, activity);
		// Only NEW_TASK is set, so unlike the main activity path the screens already in the task
		// are kept.
		smart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The stored logout preference is deleted before the menu starts.
		BaseFragmentContainerActivity.deleteSharedPreferenceLogout(context);

		context.startActivity(smart);
		finishActivity();
	}

	public static void setActivityToFinish(Activity context)
	{
		sActivityToFinish = context;
	}

	private void notifyNextActivity(final Context context, final Intent broadcastIntent)
	{
		try
		{
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The loop checks, then sleeps one second. If a target activity becomes active
					// at 3.5 s, the checks at 0, 1, 2 and 3 s fail and the fifth check, at about 4
					// s, sends the broadcast. After ten failed checks the broadcast is never sent.
					int ntimes = 10; // Espera até 10 segundos pela exibição de qualquer uma das próximas 2 activities
					while (ntimes-- > 0)
					{
						try
						{
							if (UtilLogin.isLoginActive(context) || UtilFragmentContainerActivity.isFragmentActivityActive(context))
							{
								context.sendBroadcast(broadcastIntent);
								break;
							}
							else
							{
								Thread.sleep(1000);
							}
						}
						catch (Exception e)
						{
							BBLog.d(TAG, "onHandleIntent.Thread.run", e);
							break;
						}
					}
				}
			});
			t.start();
		}
		catch (Exception e)
		{
			BBLog.w(TAG, e);
		}
	}
}
