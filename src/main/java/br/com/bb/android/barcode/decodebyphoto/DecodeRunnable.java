/*
 * Decodes one JPEG on a background thread. decode stores the bytes and size and starts the thread.
 * run builds an ARGBLuminanceSource, asks the DecodeHandler for a result, and reports success or
 * failure through the DecodeCallbackHandler. Any exception during decoding counts as a failure.
 */
package br.com.bb.android.barcode.decodebyphoto;

import com.google.zxing.Result;

public class DecodeRunnable implements Runnable {
	
	private final DecodeHandler decodeHandler;
	private DecodeCallbackHandler decodeCallbackHandler;
	
	private byte[] jpegData;
	private int jpegWidth;
	private int jpegHeight;
	
	private Thread thread;
	
	private boolean running;
	
	public DecodeRunnable(DecodeHandler decodeHandler) {
		
		this.decodeHandler = decodeHandler;
		if(decodeHandler != null)
			decodeCallbackHandler = new DecodeCallbackHandler(decodeHandler.getDecodeCallback());
		// Thread.start may be called only once, so each instance can decode a single image.
		thread = new Thread(this);
		
	}

	@Override
	public void run() {
		
		Result result = null;
		
		try {
			ARGBLuminanceSource source = new ARGBLuminanceSource(jpegData, jpegWidth, jpegHeight);
			result = decodeHandler.decode(source);
		} catch(Exception e) {
			
		} finally {
			// Dropping the reference after each attempt lets the JPEG buffer be garbage collected.
			jpegData = null;
		}
		
		// If cancelDecode has cleared the flag by this point, no callback is delivered.
		if(running) {
			if(decodeCallbackHandler != null) {
				if(result != null) decodeCallbackHandler.decodeSucceed(result);
				else decodeCallbackHandler.decodeFailed();
			}
		}
		running = false;
	}
	
	public void decode(byte[] jpegData, int width, int height) {
		this.jpegData = jpegData;
		this.jpegWidth = width;
		this.jpegHeight = height;
		if(running) thread.interrupt();//se estiver executando encerra esse
		running = true;//indica que está em execução
		thread.start();
	}

	public void cancelDecode() {
		running = false;
		try {
			thread.interrupt();
		} catch (Exception e) {
		}
	}

}
