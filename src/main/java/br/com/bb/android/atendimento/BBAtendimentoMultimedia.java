/*
 * Full-screen player for a chat attachment. onCreate reads the Message passed as the "chatMessage"
 * extra and shows a cancelable wait dialog. When the message has an attachment URL, it points a
 * VideoView with a FullscreenMediaController at that URL; playback is started in the prepared
 * callback, which also dismisses the dialog. playbackPosition carries the position across
 * recreation: onSaveInstanceState stores it under "Position", onRestoreInstanceState reads it
 * back, and onPrepared seeks there. The touch, configuration, create, start, resume, pause, stop,
 * restart and destroy hooks each notify ViewHelper before calling super.
 */
package br.com.bb.android.atendimento;

import app.chat.FullscreenMediaController;
import app.chat3.Message;
import app.http2.ViewHelper;
import logging.Logger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.VideoView;

import br.com.bb.android.R;

public class BBAtendimentoMultimedia extends Activity {

	private VideoView videoView;
	private FullscreenMediaController mediaController;
	private ProgressDialog progressDialog;
	/**
	 * Zero means a fresh open that starts playing; a non-zero value restored from saved state
	 * means seek there and stay paused.
	 */
	private int playbackPosition = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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

		Intent intent = getIntent();
		// Callers must put a Message under "chatMessage"; it is dereferenced below without a
		// check.
		Message chatMessage = (Message) intent.getSerializableExtra("chatMessage");

		setContentView(R.layout.atendimento_multimedia);

		if (mediaController == null) {
			mediaController = new FullscreenMediaController(BBAtendimentoMultimedia.this);
		}
		
		videoView = (VideoView) findViewById(R.id.video_view);

		progressDialog = new ProgressDialog(BBAtendimentoMultimedia.this);
		progressDialog.setMessage("Aguarde...");
		progressDialog.setCancelable(true);
		progressDialog.show();

		// With no attachment URL the wait dialog stays up and nothing is loaded.
		if (chatMessage.getAttachmentUrl() != null) {
			String url = chatMessage.getAttachmentUrl();
			
			// A failure while binding the controller or setting the URI is only logged; the
			// controller is still attached to the view below.
			try {
				videoView.setMediaController(mediaController);
				mediaController.requestFocus();
				
				videoView.setVideoURI(Uri.parse(url));
			} catch (Exception e) {
				Logger.error("Error", e.getMessage());
			}
			
			mediaController.setMediaPlayer(videoView);
			videoView.requestFocus();
			
			videoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaController.show();
					progressDialog.dismiss();

					videoView.seekTo(playbackPosition);

					// After a rotation, playbackPosition is non-zero, so the video seeks there and
					// pauses; opening fresh leaves it at 0 and starts playback.
					if (playbackPosition == 0) {
						videoView.start();
					} else {
						videoView.pause();
					}

					mediaController.show();
				}
			});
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
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Android calls this after onCreate, so videoView already exists when the seek runs.
		playbackPosition = savedInstanceState.getInt("Position");
		videoView.seekTo(playbackPosition);
	}

	@Override
	protected void onResume() {
		ViewHelper.onResume(this);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Stores the current position in milliseconds, so the recreated activity can seek back to
		// it.
		savedInstanceState.putInt("Position", videoView.getCurrentPosition());
		videoView.pause();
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
