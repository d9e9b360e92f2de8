/*
 * Opens the first screen and can deliver a broadcast once a screen is up. Nothing opens when the
 * login or fragment container activity is already active; otherwise a valid session leads to the
 * smartphone or tablet menu, else to the main activity. The activity given to setActivityToFinish,
 * held weakly, is then finished, so set it before executeFlow. A broadcast intent is sent from a
 * background thread once one of those activities is active.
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

import java.lang.ref.WeakReference;

public class StartFlowHandler {
	
	private WeakReference<Activity> mActivityToFinish;
	private final String TAG = StartFlowHandler.class.getSimpleName();
	
	public StartFlowHandler() {	}
	
	public void executeFlow(final Context context, final Intent broadCastIntent) {
		executeFlow(context);
		
		if (broadCastIntent != null) {
			try {				
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// Post-decrement gives at most 30 checks one second apart; if neither
						// activity becomes active in that time the broadcast is dropped.
						int tentativasDeReconexao = 30;

						while(tentativasDeReconexao-- > 0 ) {
							try {
								if(UtilLogin.isLoginActive(context) || UtilFragmentContainerActivity.isFragmentActivityActive(context)) {
									// Sent once; any exception, including an interrupted sleep, is
									// logged and ends the wait without sending.
									context.sendBroadcast(broadCastIntent);
									break;
								}
								
								Thread.sleep(1000);
							} catch (Exception e) {
								BBLog.d(TAG, "onHandleIntent.Thread.run", e);
								break;
							}
						}
					}
				});
				
				thread.start();
			}
			catch(Exception e) {
				BBLog.w(TAG, e);						
			}	
		}
	}
	
	public void executeFlow(Context context) {
		startActivity(context);
	}
	
	private void startActivity(Context context) {
		// An early return here does not stop the pending broadcast in the two-argument
		// executeFlow.
		if (UtilLogin.isLoginActive(context) || UtilFragmentContainerActivity.isFragmentActivityActive(context))
			return;
		
		if(ApplicationSession.isValid()) {
			startMenuActivity(context);
		} else {
			startMainActivity(context);
		}
	}
	
	public void startMenuActivity(Context context) {
		Class<?> classTypeActivity; 
		
		//Apenas smartphones
		if(AndroidUtil.isSmartphone(context)) {			
			classTypeActivity = FragmentContainerActivitySmartphone.class;
		} else {
			classTypeActivity = FragmentContainerActivityTablet.class;
		}
		
		Intent i = new Intent(context, classTypeActivity);                
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// This public method skips the active-screen check that startActivity makes.
		BaseFragmentContainerActivity.deleteSharedPreferenceLogout(context);
		context.startActivity(i);
		finishActivity();
	}	
	
	public void setActivityToFinish(Activity activityToFinish) {
		mActivityToFinish = new WeakReference<Activity>(activityToFinish);
	}
	
	private void startMainActivity(Context context) {
		Intent i = new Intent(context, UtilLogin.getMainActivityClassByDevice(context));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		context.startActivity(i);
	
		finishActivity();
	}

	private void finishActivity() {
		// Does nothing when no activity was set or it has been garbage collected.
		if(mActivityToFinish != null && mActivityToFinish.get() != null)
			mActivityToFinish.get().finish();
	}	
}
