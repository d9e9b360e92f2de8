/*
 * Restarts the app's current screen: each handled intent starts the activity class recorded by
 * CurrentActivityManager, or the login activity when none is recorded, in a new task.
 */
package br.com.bb.android;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import br.com.bb.android.api.CurrentActivityManager;

import app.login2.ReactLoginLauncher;

public class RestartCurrentActivityService extends IntentService {
	public RestartCurrentActivityService() {
		super(RestartCurrentActivityService.class.getName());
	}

	private Class resolveActivityClass() {
		Class<Activity> activity = CurrentActivityManager.getCurrentActivity();

		if(activity == null) {
			return ReactLoginLauncher.getLoginActivityClass(getApplicationContext());
		}

		return activity;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Intent restartApplication = new Intent(getApplicationContext(), resolveActivityClass());
		restartApplication.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getApplicationContext().startActivity(restartApplication);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// START_STICKY asks the system to recreate the service if its process is killed, replacing
		// the value the superclass returned.
		return START_STICKY;
	}
}
