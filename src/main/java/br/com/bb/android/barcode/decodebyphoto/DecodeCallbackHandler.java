/*
 * Carries decode outcomes from a worker thread to the thread that built this object by posting
 * prebuilt runnables, each of which calls the callback only when it is not null.
 */
package br.com.bb.android.barcode.decodebyphoto;

import android.os.Handler;

import com.google.zxing.Result;

public class DecodeCallbackHandler {
	
	private DecodeCallback decodeCallback;
	private Handler mHandler;
	private Runnable mDecodeFailed;
	private Runnable mDecodeSuceeded;
	private Result result;
	
	
	public DecodeCallbackHandler(DecodeCallback decodeCallback) {
		
		this.decodeCallback = decodeCallback;
		
		// A Handler built without a Looper binds to the constructing thread's Looper, so this
		// object must be created on a thread that has one, such as the UI thread.
		mHandler = new Handler();
		
		mDecodeFailed = new Runnable() {
			@Override
			public void run() {
				if(DecodeCallbackHandler.this.decodeCallback != null)
					DecodeCallbackHandler.this.decodeCallback.onDecodeFailed();
			}
		};
		
		mDecodeSuceeded = new Runnable() {
			@Override
			public void run() {
				if(DecodeCallbackHandler.this.decodeCallback != null)
					DecodeCallbackHandler.this.decodeCallback.onDecodeSucceed(result);
			}
		};
		
	}
	
	public void decodeSucceed(Result rawResult) {
		// The posted runnable reads this field when it runs, not when it is posted.
		result = rawResult;
		mHandler.post(mDecodeSuceeded);
	}
	
	public void decodeFailed() {
		mHandler.post(mDecodeFailed);
	}

}
