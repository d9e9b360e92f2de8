/*
 * Decodes an image byte array into a Bitmap, optionally shrunk while decoding: a bounds-only pass
 * reads the source size, the request is capped by the view's measured size, and
 * calculateInSampleSize picks a power-of-two reduction for the real decode.
 */
package com.alvotia.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public final class BitmapDecoder {
    private BitmapDecoder() { }

    private static final String TAG = Logger.tagFor(BitmapDecoder.class);

    /**
     * Returns the largest power of two that keeps both halved sides at or above the request. For a
     * 4000x3000 source and a 1000x750 request it goes 1, 2, 4 and stops at 4, because 2000/4 is
     * below 1000, which yields 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
                // With both limits zero or less the loop test never fails, so the value doubles
                // until int overflow wraps it to 0, and 1 (no reduction) is returned.
                if (inSampleSize == 0) return 1;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] bitmapData, ImageView imageView, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (reqWidth > 0 || reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);

            // A view that has not been measured yet reports 0, which drops that axis's limit to 0
            // so it no longer restricts sampling.
            if (imageView != null) {
                reqWidth = Math.min(imageView.getMeasuredWidth(), reqWidth);
                reqHeight = Math.min(imageView.getMeasuredHeight(), reqHeight);
            }

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        }

        // Must be reset, or the second decode would again fill only the size fields and return no
        // bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
    }
}
