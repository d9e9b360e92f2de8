/*
 * Displays one image file from the app's private image cache in a BBTouchImageView, then deletes
 * that file when the activity is destroyed. The launching intent names the file through
 * EXTRA_FILE_NAME. onCreate decodes it downsampled for the screen and finishes the activity if
 * anything fails. Every lifecycle and touch callback hands the event to ViewHelper before the
 * superclass runs.
 */
package br.com.bb.android.api.ui.touchimage;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import br.com.bb.android.api.R;

import logging.Logger;

import app.http2.ViewHelper;

public class BBImageViewerActivity extends Activity {

	private static final String TAG = BBImageViewerActivity.class.getSimpleName();
	
	/**
	 * Intent extra key for a bare file name, resolved by BBTouchImageUtil.getFile inside the cache
	 * folder rather than used as a full path.
	 */
	public static final String EXTRA_FILE_NAME = "extra_file_name";
	
	/**
	 * Kept from onCreate so onDestroy can delete the same file.
	 */
	private String mFileName;
	
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		ViewHelper.handleTouchEvent(this, ev);
	    return super.dispatchTouchEvent(ev);
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		ViewHelper.handleConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		ViewHelper.handleCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bb_image_viewer);
		
		final BBTouchImageView ivPhoto = (BBTouchImageView) findViewById(R.id.iv_photo);
		
		try {
			mFileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
			// The larger screen side is the limit so the sample size suits both orientations; on a
			// 1080x2340 display the limit is 2340 however the device is held.
			final Bitmap b = BBTouchImageUtil.createBitmapFromFile(this, mFileName, 
													Math.max(BBTouchImageUtil.getDisplayWidth(this), 
															 BBTouchImageUtil.getDisplayHeight(this)));
			ivPhoto.setImageBitmap(b);
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "Erro ao abrir imagem", e);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		ViewHelper.handleDestroy(this);
		
		// Removes the cached file after viewing; deleteFile logs its own errors, so destruction
		// continues even if deletion fails.
		BBTouchImageUtil.deleteFile(this, mFileName);
		
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		ViewHelper.handlePause(this);
		super.onPause();
	}
	@Override
	protected void onRestart() {
		ViewHelper.handleRestart(this);
		super.onRestart();
	}
	@Override
	protected void onResume() {
		ViewHelper.handleResume(this);
		super.onResume();
	}
	@Override
	protected void onStart() {
		ViewHelper.handleStart(this);
		super.onStart();
	}
	@Override
	protected void onStop() {
		ViewHelper.handleStop(this);
		super.onStop();
	}

}
