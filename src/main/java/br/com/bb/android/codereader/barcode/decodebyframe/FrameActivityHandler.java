/*
 * UI-side half of the frame-by-frame scanner. It starts a DecodeThread and the camera preview,
 * then drives a three-state cycle from messages. A frame request goes to the decode thread's
 * handler. A decode_failed reply triggers the next request, while decode_succeeded hands the
 * Result to the host and pauses the cycle until restart_preview arrives. Auto-focus is
 * re-requested only while in PREVIEW. quitSynchronously stops the preview, ends the decode thread
 * and drops replies that are still queued.
 */
package br.com.bb.android.codereader.barcode.decodebyframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import br.com.bb.android.codereader.R;
import br.com.bb.android.codereader.barcode.CameraFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 
 * Gerencia a preview e decode dos estados da classe de reconhecimento de codigo de barras.
 *
 */
public final class FrameActivityHandler extends Handler {

    private final FrameActivity activity;
    
    private CameraFragment mFragment;
    
    private final DecodeThread decodeThread;
    
    /**
     * Starts as SUCCESS so that the guard in restartPreviewAndDecode, called from the constructor,
     * lets the first frame request through.
     */
    private State mState;

    /**
     * Construtor
     * @param activity
     * @param decodeFormats
     */
    public FrameActivityHandler(FrameActivity activity, Vector<BarcodeFormat> decodeFormats) 
    {
        this.activity = activity;
        // The thread is started before the first frame request, because requestPreviewFrame needs
        // its handler and getHandler blocks until run() has built it.
        decodeThread = new DecodeThread(activity, decodeFormats);
        decodeThread.start();
        mState = State.SUCCESS;

        activity.getCameraManager().startPreview();

        restartPreviewAndDecode();
    }
    
    /**
     * Construtor
     * @param fragment
     * @param decodeFormats
     */
    public FrameActivityHandler(CameraFragment fragment, Vector<BarcodeFormat> decodeFormats) 
    {
    	this.mFragment = fragment;
        this.activity = null;
        decodeThread = new DecodeThread(fragment, decodeFormats);
        decodeThread.start();
        mState = State.SUCCESS;

        fragment.getCameraManager().startPreview();

        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) 
    {
    	if(this.activity != null || this.mFragment != null){
	        if (message.what == R.id.auto_focus) 
	        {
	            // Each completed focus re-arms the next one only while scanning, so the focus
	            // chain stops by itself once the state is SUCCESS or DONE.
	            if (mState == State.PREVIEW) 
	            {
	            	if(this.activity != null)
	            	{
		            	if(this.activity.getCameraManager() != null)
		        		{
		            		this.activity.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
		            	}
	            	} else
	            	{
		            	if(this.mFragment.getCameraManager() != null)
		        		{
		            		this.mFragment.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
		            	}
	            	}
	            }
	        } else if (message.what == R.id.restart_preview) 
	        {	        	
	            restartPreviewAndDecode();
	        } else if (message.what == R.id.decode_succeeded) 
	        {
	            // SUCCESS stops the frame loop; only a restart_preview message starts it again.
	            mState = State.SUCCESS;
	            if(this.activity != null)
	            {
	            	activity.handleDecode((Result) message.obj);
	            } else
	            {
	            	this.mFragment.handleDecode((Result) message.obj);
	            }
	            
	        } else if (message.what == R.id.decode_failed) 
	        { 
	            // Returning to PREVIEW and requesting one more frame keeps exactly one frame in
	            // flight after each failed decode.
	            mState = State.PREVIEW;
	            if(this.activity != null)
	            {
	            	if(this.activity.getCameraManager() != null)
	        		{
	            		this.activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
	            	}
	            }else
	            {
	            	if(this.mFragment.getCameraManager() != null)
	        		{
	            		this.mFragment.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
	            	}
	            }
	            
	        } else if (message.what == R.id.return_scan_result) 
	        {
	            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
	            activity.finish();
	        }
    	}
    }

    /**
     * Seta o estado para parar o preview.
     */
    public void quitSynchronously() 
    {
        // DONE is set first, so focus messages that arrive later do not re-arm focus and
        // restartPreviewAndDecode does nothing.
        mState = State.DONE;
        
        if(this.activity != null)
        {
        	activity.getCameraManager().stopPreview();
        }else if(this.mFragment != null && this.mFragment.getCameraManager() != null)
        {
        	mFragment.getCameraManager().stopPreview();
        }
        
        if (decodeThread.isAlive()) 
        {
            // The quit message stops the decode thread's looper; join then waits until run() has
            // returned.
            Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
            quit.sendToTarget();
            try 
            {
                decodeThread.join();
            } catch (InterruptedException ie) 
            {
            	//continue
            }

            // Replies the decode thread sent before quitting are removed, so they cannot restart
            // scanning or deliver a result after shutdown.
            removeMessages(R.id.decode_succeeded);
            removeMessages(R.id.decode_failed);
        }
    }

    /**
     * Retorna ao {@link DecodeHandler} status para decodificar.
     */
    private void restartPreviewAndDecode() 
    {
        // The guard accepts only SUCCESS. In PREVIEW a frame request is already pending, so a
        // repeated restart does not issue a second one, and in DONE nothing restarts.
        if (mState == State.SUCCESS) 
        {
            mState = State.PREVIEW;
            
            if(this.activity != null)
            {
            	activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            	activity.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
            }else
            {
                mFragment.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            	mFragment.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
            }
        }
    }

    private enum State 
    {
        PREVIEW,
        SUCCESS,
        DONE,
    }
}
