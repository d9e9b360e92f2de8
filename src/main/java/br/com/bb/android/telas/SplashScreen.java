/*
 * Shows the splash_screen layout in a full-screen dialog without a title and closes it after a
 * delay taken from its arguments, then calls the optional SplashScreenCallback. Each resume
 * schedules a fresh timer, and each pause cancels it and drops any pending dismiss, so the full
 * delay restarts when the dialog comes back. Loading tasks, when given, start on a background
 * thread once the dialog is created and are not tied to the timer.
 */
package br.com.bb.android.telas;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import br.com.bb.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.http2.ViewHelper;

import splash.SplashScreenCallback;

public class SplashScreen extends androidx.fragment.app.DialogFragment{

	private RelativeLayout mRoot;
	private SplashScreenCallback mOnFinishSplashScreen;
	
	private static final String CALLBACK = "callback";
	private static final String TIMER_TAG = "timer";
	/**
	 * Delay in seconds, read from the arguments on resume; it is 3 when the key is missing.
	 */
	private float mSeconds;
	private Timer mTimer;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	
	public static SplashScreen newInstance(float seconds, SplashScreenCallback onFinishSplashScreen) {
		Bundle bundle = new Bundle();
		bundle.putFloat(TIMER_TAG,seconds);
		bundle.putSerializable(CALLBACK, onFinishSplashScreen);		
		
		SplashScreen dialog = new SplashScreen();
		dialog.setArguments(bundle);
		
		return dialog;
		
	};

	/**
	 * Tasks handed in by the screen behind the splash screen; they run one after the other on a
	 * background thread when the dialog is created.
	 */
	private List<Runnable> mLoadingTasks;

	/**
	 * The tasks are kept only in the field, not in the arguments bundle, and no callback is set,
	 * so the timer just dismisses the dialog.
	 */
	public static SplashScreen newInstance(float seconds, ArrayList<Runnable> loadingTasks) {
		SplashScreen dialog = newInstance(seconds, (SplashScreenCallback) null);
		dialog.mLoadingTasks = loadingTasks;
		return dialog;
	}

	private void runLoadingTasks() {
		final List<Runnable> tasks = mLoadingTasks;
		// Clearing the field before starting means a second onCreateDialog finds nothing, so the
		// tasks run at most once per instance.
		mLoadingTasks = null;
		if (tasks != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Tasks run in list order on one thread, each waiting for the previous one to
					// return.
					for (Runnable task : tasks) {
						task.run();
					}
				}
			}).start();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		runLoadingTasks();
		mRoot = new RelativeLayout(getActivity());
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Dialog dialog = new Dialog(getActivity());
		// The no-title feature is requested before setContentView, which Android requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mRoot);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return dialog;
	}
	
	
	@Override
	public View onCreateView(android.view.LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.splash_screen, container);		
		
		return view;
	};
	
	@Override
	public void onPause() {
		ViewHelper.notifyPaused(this);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Removes a dismiss already posted by the timer but not yet run, so nothing closes the
		// dialog while it is paused.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	
	
	@Override
	public void onResume() {
		ViewHelper.notifyResumed(this);
		super.onResume();
		if(getArguments() != null){
			mSeconds = getArguments().containsKey(TIMER_TAG) ? getArguments().getFloat(TIMER_TAG) : 3;
			mOnFinishSplashScreen = getArguments().containsKey(CALLBACK) ? (SplashScreenCallback)getArguments().getSerializable(CALLBACK) : null;

			// When the callback is an Activity, its came_from_logout intent extra is copied into
			// it; a missing extra gives false.
			if(mOnFinishSplashScreen instanceof android.app.Activity) {
				if (((android.app.Activity) mOnFinishSplashScreen).getIntent() != null &&
						((android.app.Activity) mOnFinishSplashScreen).getIntent().getExtras() != null) {
					mOnFinishSplashScreen.setCameFromLogout(
							((android.app.Activity) mOnFinishSplashScreen).
									getIntent().getExtras().getBoolean("came_from_logout"));
				}
			}
		}
		
		 // Scheduled on every resume; the timer is cancelled on pause, so only one is pending
		 // at a time.
		 TimerTask taskTimerTask = new TimerTask() 
		    {
		        @Override
		        public void run() 
		        {                                   
		            // Hands the work to the main thread; dismissAllowingStateLoss avoids
		            // failing when state has already been saved.
		            mHandler.post(new Runnable() {
		                @Override
		                public void run() {
		                    dismissAllowingStateLoss();
		                    if(mOnFinishSplashScreen != null){
		                        mOnFinishSplashScreen.onFinish();
		                    }
		                }
		            });
		        }
		   };

		   mTimer = new Timer();
		   // The cast applies to mSeconds before the multiplication, so 2.5 seconds gives 2 * 1000
		   // = 2000 ms.
		   mTimer.schedule(taskTimerTask, (long)mSeconds * 1000);
		
	}
	
	@Override
	public void onStart() {
		ViewHelper.notifyStarted(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		ViewHelper.notifyStopped(this);
		super.onStop();
	}
}
