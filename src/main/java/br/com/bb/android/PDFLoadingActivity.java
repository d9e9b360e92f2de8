/*
 * An activity that shows the PDF loading layout, forwards each lifecycle, configuration and touch
 * callback to ViewHelper, registers itself with BarcodeResultCallback on creation, and locks
 * smartphones to portrait.
 */
package br.com.bb.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import br.com.bb.android.api.utils.AndroidUtil;

import app.barcode.BarcodeResultCallback;

import app.http2.ViewHelper;

public class PDFLoadingActivity extends Activity{
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ViewHelper sees each touch before normal dispatch, but the return value still comes from
		// the superclass.
		ViewHelper.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ViewHelper.onConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ViewHelper.onCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfloading);
		// Registered right after the layout is set, so BarcodeResultCallback holds this instance
		// by the time onCreate returns.
		BarcodeResultCallback.setCurrentActivity(this);

		// Only smartphones are locked to portrait; other devices keep the default orientation.
		if(AndroidUtil.isSmartphone(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
