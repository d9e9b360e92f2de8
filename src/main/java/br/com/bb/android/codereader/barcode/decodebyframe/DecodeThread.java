/*
 * Background thread that owns the Looper on which DecodeHandler runs, so frame decoding happens
 * off the UI thread. The constructors put the barcode formats into a hints table. run() prepares a
 * looper, builds the handler, releases a latch and then loops. getHandler() waits on that latch,
 * so other threads only get the handler after run() has created it, and start() must be called
 * first or they wait forever.
 */
package br.com.bb.android.codereader.barcode.decodebyframe;

import android.os.Handler;
import android.os.Looper;

import br.com.bb.android.codereader.barcode.CameraFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodifica os formatos do codigo de barras.
 *
 */
final class DecodeThread extends Thread {
	
	private final FrameActivity activity;
	
	private Handler mHandler;
	
	/**
	 * Count of one, released in run() right after mHandler is assigned, which also makes that
	 * assignment visible to threads returning from await.
	 */
	private final CountDownLatch handlerInitLatch;
	
	private final Hashtable<DecodeHintType, Object> hints;
	
	private final CameraFragment fragment;
	
	/**
	 * Construtor
	 * @param activity
	 * @param decodeFormats
	 */
	DecodeThread(FrameActivity activity, Vector<BarcodeFormat> decodeFormats) {

		this.fragment = null;
		
		this.activity = activity;
		this.handlerInitLatch = new CountDownLatch(1);

		// Only POSSIBLE_FORMATS is stored, so the reader tries just the requested formats.
		hints = new Hashtable<DecodeHintType, Object>(2);

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}

	/**
	 * Construtor
	 * @param fragment
	 * @param decodeFormats
	 */
	DecodeThread(CameraFragment fragment, Vector<BarcodeFormat> decodeFormats) {

		this.fragment = fragment;
		this.activity = null;
		this.handlerInitLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(2);

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}

	/**
	 * Blocks the caller until run() has built the handler. An interrupt ends the wait early, and
	 * mHandler is returned as it stands.
	 */
	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) { /** continue**/ }
		
		return mHandler;
	}

	@Override
	public void run() {
		// The looper must exist on this thread before DecodeHandler is constructed, because a
		// Handler binds to the current thread's looper.
		Looper.prepare();
		
		if(this.activity != null)
		{
			mHandler = new DecodeHandler(activity, hints);
		}else
		{
			mHandler = new DecodeHandler(this.fragment, hints);
		}
		
		handlerInitLatch.countDown();
		// Blocks here, dispatching decode messages, until DecodeHandler quits the looper.
		Looper.loop();
	}
}
