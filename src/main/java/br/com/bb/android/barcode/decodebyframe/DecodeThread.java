package br.com.bb.android.barcode.decodebyframe;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Thread on which the frames are decoded; its handler is ready once {@link #getHandler()}
 * returns.
 */
final class DecodeThread extends Thread {

	private final FrameActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	DecodeThread(FrameActivity activity, Vector<BarcodeFormat> decodeFormats) {
		this.activity = activity;
		this.handlerInitLatch = new CountDownLatch(1);
		this.hints = new Hashtable<DecodeHintType, Object>(2);
		this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
