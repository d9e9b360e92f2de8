/*
 * Keeps a weak reference to the activity it was built with; its update and completion callbacks
 * have empty bodies.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

import java.lang.ref.WeakReference;

public class MarkAsReadActionCallback implements
		ActionCallback<Void, Activity> {

	/**
	 * Weak, so this callback does not by itself keep the activity reachable.
	 */
	final WeakReference<Activity> mWeakReferenceActivity;

	public MarkAsReadActionCallback(Activity context) {
		mWeakReferenceActivity = new WeakReference<>(context);
	}

	@Override
	public void updateContextActivity(Activity contextActivity) {

	}

	@Override
	public void actionDone(AsyncResult<Void> result) {
	}
}
