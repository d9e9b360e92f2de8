/*
 * Callback contract that receives an Activity through updateActivity from an observable source.
 */
package br.com.bb.android.protocols.observer;

import android.app.Activity;

public interface ActivityCreationObserver {
	void updateActivity(Activity activity);
}
