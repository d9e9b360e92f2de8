/*
 * React Native module that checks whether a Base64 string decodes to a bitmap. isImageValid
 * decodes the string through convertBase64ToBitmap with a tiny size limit, then resolves the
 * promise on success or rejects it on any failure.
 */
package com.norderel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = ImageUtils.NAME)
public class ImageUtils extends ReactContextBaseJavaModule
{
	/**
	 * Name under which JavaScript reaches this module.
	 */
	public static final String NAME = "DLSImageUtils";

	public ImageUtils(ReactApplicationContext reactContext)
	{
		super(reactContext);
	}

	public static Bitmap convertBase64ToBitmap(String input, int sizeLimit) throws Exception
	{

		try
		{
			byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);

			BitmapFactory.Options options = new BitmapFactory.Options();

			// The first decode reads only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inDither = true;
			options.inPurgeable = true;

			BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);

			double scaleH = (double) options.outHeight / (double) sizeLimit;
			double scaleW = (double) options.outWidth / (double) sizeLimit;

			// The sample size is the larger rounded-up ratio of a side to sizeLimit; for example,
			// a 1000x400 image with limit 10 gives max(100, 40) = 100. BitmapFactory reduces this
			// value to a power of two.
			options.inSampleSize = Math.max((int) Math.ceil(scaleH), (int) Math.ceil(scaleW));
			options.inJustDecodeBounds = false;

			// A null result means the bytes were not a decodable image.
			Bitmap nullableBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
			if (nullableBitmap != null) {
				return nullableBitmap;
			} else {
				throw new Exception("Null");
			}
		}
		catch (Exception e)
		{
			// Every failure, including the explicit "Null" one and bad Base64, becomes this one
			// message with no cause attached.
			throw new Exception("Null pointer Exception");
		}
	}

	@Override
	@NonNull
	public String getName()
	{
		return NAME;
	}

	@Override
	public Map<String, Object> getConstants()
	{
		final Map<String, Object> constants = new HashMap<>();
		// No constants are exported to JavaScript.
		return constants;
	}

	@ReactMethod
	public void isImageValid(String base64, Promise promise)
	{
		try
		{
			// Limit 10 keeps the test decode tiny; only success matters, so the bitmap is
			// discarded.
			convertBase64ToBitmap(base64, 10);
			promise.resolve(null);
		}
		catch (Exception error)
		{
			promise.reject("invalid_image", error);
		}
	}

}
