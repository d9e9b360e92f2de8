/*
 * Base fragment whose start, resume, pause and stop callbacks call a ViewHelper hook before the
 * superclass, and which exposes its host activity cast to AppCompatActivity or BaseActivity.
 */
package br.com.bb.android.api;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.http2.ViewHelper;

public abstract class BaseFragment extends Fragment {

	public ActionBar getActionBar() {

		// Throws ClassCastException if the host is not an AppCompatActivity, and
		// NullPointerException while detached, because getActivity then returns null.
		AppCompatActivity activity = getActivityAsActionBarActivity();
		
		return activity.getSupportActionBar();
	}
	
	public AppCompatActivity getActivityAsActionBarActivity() {

		return (AppCompatActivity) super.getActivity();
	}
	
	public BaseActivity getSupportActivity() {

		return (BaseActivity) super.getActivity();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

    @Override
    public void onPause() {
        ViewHelper.fragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ViewHelper.fragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        ViewHelper.fragmentStarted(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.fragmentStopped(this);
        super.onStop();
    }
}
