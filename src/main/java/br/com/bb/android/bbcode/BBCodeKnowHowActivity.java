/*
 * Hosts the BBCode tutorial. onCreate sets the layout and, only on a first creation, adds a
 * BBCodeKnowHowFragment to its container. Every lifecycle, touch and configuration override
 * forwards the event to ViewHelper before calling the superclass.
 */
package br.com.bb.android.bbcode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;

import app.http2.ViewHelper;

public class BBCodeKnowHowActivity extends FragmentActivity {
	
	/**
	 * Returns the superclass result, so ViewHelper sees each touch event without deciding whether
	 * it is consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent e) {
		ViewHelper.onDispatchTouchEvent(this, e);
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		ViewHelper.onConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Called before super.onCreate, so ViewHelper gets the bundle before the fragment manager
		// restores any fragment.
		ViewHelper.onCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bbcode_know_how);
		BBCodeKnowHowFragment knowHowFragment = new BBCodeKnowHowFragment();
		final FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			final FragmentTransaction ft = fm.beginTransaction();
			// The fragment is added only on the first creation; on a recreation the fragment
			// manager restores it.
			ft.add(R.id.bbcode_know_how_fragment_container, knowHowFragment);
			ft.commit();
		}
	}

	@Override
	protected void onDestroy() {
		ViewHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		ViewHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		ViewHelper.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		ViewHelper.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		ViewHelper.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		ViewHelper.onStop(this);
		super.onStop();
	}

}
