package br.com.bb.android.barcode.decodebyframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import br.com.bb.android.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes one preview frame per decode message and answers the activity's handler with
 * decode_succeeded (the result) or decode_failed.
 */
final class DecodeHandler extends Handler {

	private final FrameActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(FrameActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		LuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// A frame without a readable code.
		} finally {
			multiFormatReader.reset();
		}

		Message message;
		if (rawResult != null) {
			message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
		} else {
			message = Message.obtain(activity.getHandler(), R.id.decode_failed);
		}
		message.sendToTarget();
	}
}
