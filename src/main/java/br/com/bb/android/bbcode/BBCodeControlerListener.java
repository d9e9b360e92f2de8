/*
 * Callbacks a BBCode screen implements so that dialogs and steps can restart or end the flow, show
 * or add fragments, and reopen the camera.
 */
package br.com.bb.android.bbcode;

import androidx.fragment.app.Fragment;

public interface BBCodeControlerListener {

	void restart();

	void endBBCode();

	void showFragment(PendingActionBBCode pendingActionBBCode);

	void postShowFragment(PendingActionBBCode pendingActionBBCode);
	
	void addFragment(Fragment fragment, String tag, String addToBackStackTag);
	
	
	public void openCamera();
	
}
