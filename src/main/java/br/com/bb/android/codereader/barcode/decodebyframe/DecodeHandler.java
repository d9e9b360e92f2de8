/*
 * Runs on the decoding thread's looper and turns raw camera preview bytes into a ZXing result,
 * then reports the outcome to the host's UI-side handler. It can be built for either an activity
 * or a fragment host, and each constructor sets the other host to null. Every branch checks the
 * activity first, so a non-null activity always wins. A decode message carries the frame in obj
 * and its width and height in arg1 and arg2. The reply is decode_succeeded with the Result, or
 * decode_failed with no payload, and a quit message stops this thread's looper.
 */
package br.com.bb.android.codereader.barcode.decodebyframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import br.com.bb.android.codereader.R;
import br.com.bb.android.codereader.barcode.CameraFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodifica o frame da camera fotografado.
 *
 */
final class DecodeHandler extends Handler {

    /**
     * Set only by the activity constructor; when null, every lookup falls through to the fragment.
     */
    private final FrameActivity activity;
    
    private final CameraFragment fragment;
    
    private final MultiFormatReader multiFormatReader;
    
    /**
     * Construtor
     * @param activity
     * @param hints
     */
    DecodeHandler(FrameActivity activity, Hashtable<DecodeHintType, Object> hints) {
        // One reader is configured once with the hints and reused for every frame, since
        // decodeWithState relies on the hints set here.
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
        this.fragment = null;
    }
    
    /**
     * Construtor
     * @param fragment
     * @param hints
     */
    DecodeHandler(CameraFragment fragment, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Quitting ends Looper.loop() in DecodeThread.run, which lets the join in
            // FrameActivityHandler.quitSynchronously return.
            Looper.myLooper().quit();
            multiFormatReader.reset();
        }
    }

    /**
     * Decodifica os dados brutos de um frame da camera e tenta localizar o c√≥digo de barras
     * @param data 
     * @param width
     * @param height
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;        
        
        LuminanceSource source;
        if(this.activity != null)
        {
        	// The host's camera manager wraps the frame bytes in a LuminanceSource sized by the
        	// width and height from the message.
        	source = this.activity.getCameraManager().buildLuminanceSource(data, width, height);
        }else
        {
        	source = this.fragment.getCameraManager().buildLuminanceSource(data, width, height);
        }
        
        // HybridBinarizer reduces the luminance values to the black and white bitmap that the
        // readers scan.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        
        try {
            // A ReaderException leaves rawResult null, so a frame without a readable code becomes
            // a decode_failed reply and does not end the loop.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // Varios frames da camera podem nao conter o codigo de barras.
        }

        if (rawResult != null) {
        	Message message;
            if(this.activity != null)
            {
            	// The Result goes to the host's handler, so the UI thread decides what happens
            	// next, not this thread.
            	message = Message.obtain(this.activity.getHandler(), R.id.decode_succeeded, rawResult);
            }else
            {
            	message = Message.obtain(this.fragment.getHandler(), R.id.decode_succeeded, rawResult);
            }
           
            message.sendToTarget();
        } else {

        	Message message;
            if(this.activity != null)
            {
            	// The failure carries no data; the receiver answers it by requesting a new preview
            	// frame.
            	message = Message.obtain(this.activity.getHandler(), R.id.decode_failed);
            }else
            {
            	message = Message.obtain(this.fragment.getHandler(), R.id.decode_failed);
            }
            message.sendToTarget();
        }
    }
}
