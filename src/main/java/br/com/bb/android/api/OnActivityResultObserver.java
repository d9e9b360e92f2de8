package br.com.bb.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Observer to listen for startActivityForResult callbacks.
 *
 */
public interface OnActivityResultObserver extends observer.ActivityResultObserver {
	/**
	 * Method callback invoked when an activity you launched exits.
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 * @param data Intent, which can return result data to the caller (various data can be attached to Intent "extras")
	 */
	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
