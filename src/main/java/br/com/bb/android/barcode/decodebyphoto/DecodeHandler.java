/*
 * Wraps a ZXing MultiFormatReader that is configured once to look only for the single format a
 * subclass returns, with TRY_HARDER set. decode binarizes a luminance source with HybridBinarizer
 * and returns the Result, or null when the reader finds nothing. The callback is only stored here
 * for other classes to fetch.
 */
package br.com.bb.android.barcode.decodebyphoto;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

public abstract class DecodeHandler {

	private final MultiFormatReader multiFormatReader;
	private DecodeCallback decodeCallback;
	
	public DecodeHandler(DecodeCallback decodeCallback) {
		
		this.decodeCallback = decodeCallback;
		
		multiFormatReader = new MultiFormatReader();

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
		Vector<BarcodeFormat> decodeFormat = new Vector<BarcodeFormat>();
        // This abstract method is called from the constructor, so a subclass override runs before
        // that subclass's own fields are initialized.
        decodeFormat.add(createDecodeFormats());
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormat);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		multiFormatReader.setHints(hints);
		
	}
	
	public Result decode(ARGBLuminanceSource source) {
		
		Result rawResult = null;
		
		// do the decode
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		}
		
		return rawResult;
		
	}
	
	
	public abstract BarcodeFormat createDecodeFormats();

	public DecodeCallback getDecodeCallback() {
		return decodeCallback;
	}
	
}
