/*
 * Listener for the stages of a photo decode: preparation, success with its result, and failure.
 */
package br.com.bb.android.barcode.decodebyphoto;

import com.google.zxing.Result;

public interface DecodeCallback {
	
	public void onPrepareToDecode();
	public void onDecodeSucceed(Result result);
	public void onDecodeFailed();

}
