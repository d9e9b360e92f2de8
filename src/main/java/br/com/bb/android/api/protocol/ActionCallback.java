/*
 * Receives an asynchronous action's result and can be pointed at a new Activity.
 */
package br.com.bb.android.api.protocol;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;

public abstract interface ActionCallback<T, A extends Activity> {

	public void updateContextActivity(A contextActivity);
	
	public void actionDone(AsyncResult<T> result);
	
}
