/*
 * Idle-session countdown held in one lazily built instance. setSessionObserver must run first,
 * because it creates the handler, lock and callback that the other methods use. It arms an alert
 * timer and a once-a-second display loop. Each update call pushes the deadline back. Without
 * updates, the alert starts a 30-second expiry timer and calls missingThirtySeconds; when that
 * timer fires, sessionExpired is called and updates stop restarting anything.
 */
package br.com.bb.android.observer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.UserInfoView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SessionObserver implements BBObserver {

	public static String TAG = SessionObserver.class.getSimpleName();
	public static String sSessionTimer;
	
	private String mSessionDialogMessage;

	private static final int BEFORE_ALERT = 390000;

	private static final int UPDATE_RATE_MS = 1000;

	/**
	 * 390000 + 30000 = 420000 ms, so the alert comes 30 s before the shown deadline.
	 */
	private static final int MAX_IDLE_TIME = BEFORE_ALERT + 30000;

	private Boolean timerRunning = false;
	private Boolean isSessionAlive = false;

    private volatile Timer mTimer;

    private IIdleCallback mIdleCallback;

    private Activity mActivity;
    private Handler mHandler;
	
	private Date mEndSessionTimer;

	private static SessionObserver sSessionObserver;

	private Lock mLock;

	private UserInfoView mUserInfoView;

	private SessionObserver() {
	}
	
	/**
	 * After this, getInstance builds a fresh observer whose isSessionAlive is false.
	 */
	public void killInstance(){	
		ApplicationSession.killSession();
		stopSessionTimer();
		isSessionAlive = false;
		mTimer = null;
		sSessionObserver = null;
	}
	
	public static SessionObserver getInstance() {
		if (sSessionObserver == null) {			
			sSessionObserver = new SessionObserver();
		}
		return sSessionObserver;
	}

	public void setSessionObserver(IIdleCallback idleCallback, Activity activity) {
		mIdleCallback = idleCallback;
		mActivity= activity;
		mHandler = new Handler();
		mLock = new ReentrantLock();

		if(mSessionDialogMessage == null || mSessionDialogMessage.equals("")){
			setSessionDialogMessage("");
		}

		// Only the first setup of a session arms the timer and sets the deadline; later calls only
		// swap the callback, activity and handler.
		if(!isSessionAlive){
			mEndSessionTimer = new Date((new Date()).getTime()+ MAX_IDLE_TIME);
			startSessionTimer();
		}

        if (mActivity != null){
            mActivity.runOnUiThread(mOnUpdateSessionTimer);
        }
	}

	private Runnable mOnUpdateSessionTimer = new Runnable() {

		@Override
		public void run() {
			if (isSessionAlive) {
				updateSessionTimer();

				// Reposts on mHandler, which was created on the thread that called
				// setSessionObserver.
				mHandler.postDelayed(mOnUpdateSessionTimer, UPDATE_RATE_MS);			}
		}
	};
	
	/**
	 * Example: 95500 ms left gives 95 s, so the text is "Sessão: 1m 35s ". Zero parts are dropped,
	 * so exactly 60 s shows "Sessão: 1m ".
	 */
	public void updateSessionTimer(){
		Date now = new Date();
		long delta = mEndSessionTimer.getTime() - now.getTime();
		delta = delta < 0 ? 0 : delta;
		long delta_sec = delta/1000;
		int minutes = 0;
		int seconds = 0;
		if (delta_sec >= 60) {			
			minutes = (int) (delta_sec / 60);			
			seconds = (int) (delta_sec % 60);
		}else{
			seconds = (int) delta_sec;
		}

		StringBuilder aux = new StringBuilder();

		aux.append("Sessão: ");

		if (minutes > 0) {
			aux.append(minutes);
			aux.append("m ");
		}

		if (seconds > 0) {
			aux.append(seconds);
			aux.append("s ");

		}

		if(delta == 0){
			aux.delete(0, aux.length());
			aux.append("Tempo de sessão expirado");
		}

		if(!AndroidUtil.isSmartphone(mActivity)){
			if(mUserInfoView.getLblSessionTime() != null){
				mUserInfoView.getLblSessionTime().setText(aux.toString());
			}
		}

		// While time remains, the prompt to press ok is put in front; once expired, the expiry
		// text stands alone.
		setSessionDialogMessage(delta == 0 ? aux.toString() : "Para continuar clique ok.\n" + aux.toString());
		mIdleCallback.updateTimer(getSessionDialogMessage());
	}
	
	private void startSessionTimer(){
		if (mTimer == null ) {
			mTimer = new Timer();
		}	
		// Fires once after BEFORE_ALERT ms, first arming the expiry timer, then warning the
		// callback.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				startLastSeconds();
				mIdleCallback.missingThirtySeconds();
			}
		}, BEFORE_ALERT);

		isSessionAlive = true;
		timerRunning = true;
	}

	/**
	 * Replaces mTimer, so a later stopSessionTimer cancels this expiry timer; timerRunning turns
	 * false only when it fires.
	 */
	public void startLastSeconds(){
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timerRunning = false;
				mIdleCallback.sessionExpired();
			}
        }, 30000);
    }

    /**
     * The remainder is clamped to zero, so this stays true once the deadline has passed.
     */
    public boolean isLastSeconds() {
    	int seconds = 30 * 1000;

		Date now = new Date();
		long timeRemaining = mEndSessionTimer.getTime() - now.getTime();

    	return (timeRemaining < 0 ? 0 : timeRemaining) < seconds;

    }

		
	private void restartFacebankCounter(){		
		mEndSessionTimer = new Date((new Date()).getTime()+ MAX_IDLE_TIME);
	}

	public void stopSessionTimer() {				
		if (mTimer != null && timerRunning ) {
			timerRunning = false;
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		
		timerRunning = false;
	}

	private void restartSessionTimer (){
        // Once the session has expired or been stopped, updates do nothing.
        if(timerRunning){
			setSessionDialogMessage("");
            mIdleCallback.resetTimer();

            // If another thread holds the lock, the restart is skipped rather than waited for. A
            // restart reschedules the alert and moves the deadline to now plus MAX_IDLE_TIME.
            if (mLock.tryLock()) {
                try {
                    mLock.lockInterruptibly();
                    try {
                    	stopSessionTimer();
                    	startSessionTimer();
                        restartFacebankCounter();
                    } finally {
                    	mLock.unlock();
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
	}
	
	@Override
	public BBEventType registerTo() {
		return null;
	}

	@Override
	public void update(View v, Bundle arguments) {
    	restartSessionTimer();
	}

	public interface IIdleCallback {
		void missingThirtySeconds();
		void resetTimer();
		void sessionExpired();
        void updateTimer(String message);	
	}

	private void setSessionDialogMessage(String message) {
		mSessionDialogMessage = message;
	}

	public Boolean isSessionAlive() {
		return isSessionAlive;
	}
	
	public IIdleCallback getIIdleCallback() {
		return mIdleCallback;
	}
	
	public String getSessionDialogMessage() {
		return mSessionDialogMessage;
	}

	public UserInfoView getmUserInfoView() {
		return mUserInfoView;
	}

	public void setmUserInfoView(UserInfoView mUserInfoView) {
		this.mUserInfoView = mUserInfoView;
	}
}
