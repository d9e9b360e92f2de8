/*
 * Plays a bundled splash video full screen and closes when it finishes or when the user taps the
 * layout. The video URI is built in onCreate and playback starts at its end. onDestroy detaches
 * drawables from the whole view tree and drops the view references.
 */
package br.com.bb.android.activity.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import br.com.bb.android.Global;
import br.com.bb.android.R;

/**
 * Activity para exibir o video de inicializacao
 */
public class VideoActivity extends Activity {
	private RelativeLayout layoutVideo;
	private VideoView videoSplash;
	private Uri uriVideo;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.inicializacao);

		this.setTitle("");
		layoutVideo = (RelativeLayout)this.findViewById(R.id.layout_dialog_video);
		videoSplash = (VideoView)this.findViewById(R.id.video_splash);
		// The URI joins the "androidResource" app parameter, the package name and the raw resource
		// id, so playback depends on that parameter supplying the right scheme prefix.
		uriVideo = Uri.parse(Global.getSessao().getParametrosApp().get("androidResource") + getPackageName() + "/" + R.raw.anima_splash_icones);
		videoSplash.setVideoURI(uriVideo);
		videoSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoSplash.requestFocus();
			}
		});
		
		videoSplash.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoSplash.clearFocus();
				videoSplash.stopPlayback();
				videoSplash.setMediaController(null);
				videoSplash = null;
				finish();
			}
		});
		
		layoutVideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoSplash.clearFocus();
				videoSplash.stopPlayback();
				finish();
			}
		});
		
		videoSplash.start();
	}
	
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unbindDrawables(layoutVideo);
    	uriVideo = null;
    	videoSplash = null;
        System.gc();
    }
    
    /**
     * Walks the tree depth-first, clearing each background's callback so drawables stop
     * referencing their views.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        } 
        if (view instanceof ViewGroup) {
        	// Children are visited before removeAllViews, since clearing the group first would
        	// leave nothing to recurse into.
        	for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        		unbindDrawables(((ViewGroup) view).getChildAt(i));
        	}
        	((ViewGroup) view).removeAllViews();
        }
    }
}
