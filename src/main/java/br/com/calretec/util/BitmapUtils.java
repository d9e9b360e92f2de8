/*
 * Image helpers that rotate, scale, crop and turn NV21 camera frames into Bitmaps, using JPEG
 * round trips where a conversion is needed. yuvToBitmap copies the frame buffer, compresses it to
 * JPEG, decodes it and then hands it to rotate. rotate in turn re-encodes through toJpegBytes and
 * decodeBitmap. None of these methods recycles a Bitmap the caller passed in. rotate recycles only
 * its own intermediate copy.
 */
package br.com.calretec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtils {
    public static Bitmap rotate(Bitmap bitmap, float degreesClockwise) {
        // A zero angle returns the same instance, not a copy, so callers cannot assume they got a
        // fresh Bitmap.
        if (degreesClockwise == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degreesClockwise);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The rotated image is encoded at quality 100 and decoded again, which lets the
        // intermediate be recycled. The JPEG step drops any alpha channel.
        byte[] allBytes = BitmapUtils.toJpegBytes(rotated, 100);
        rotated.recycle();
        return BitmapUtils.decodeBitmap(allBytes);
    }

    public static Bitmap scale(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        int iw = bitmap.getWidth();
        int ih = bitmap.getHeight();

        Matrix m = new Matrix();
        // The x and y factors are independent, so the aspect ratio is kept only if the caller
        // picks proportional sizes. For example, 400x300 to 200x200 gives factors 0.5 and about
        // 0.667. Filtering is off in the createBitmap call below.
        m.postScale((float) desiredWidth / iw, (float) desiredHeight / ih);

        return Bitmap.createBitmap(bitmap, 0, 0, iw, ih, m, false);
    }

    public static Bitmap yuvToBitmap(ByteBuffer byteBuffer, int previewWidth, int previewHeight, int rotationDegrees, int jpgQuality) {
        // rewind makes the copy start at position 0 and run to limit, whatever the buffer's
        // current position. The bytes are then read as NV21 of previewWidth by previewHeight.
        byteBuffer.rewind();
        byte[] array = new byte[byteBuffer.limit()];
        byteBuffer.get(array, 0, array.length);

        try {
            YuvImage yuvImage = new YuvImage(array, ImageFormat.NV21, previewWidth, previewHeight, null);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Compressing the whole frame to JPEG and decoding it is how NV21 becomes an ordinary
            // Bitmap here. jpgQuality controls how much detail is lost.
            yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), jpgQuality, outStream);
            Bitmap bm = BitmapFactory.decodeByteArray(outStream.toByteArray(), 0, outStream.size());
            outStream.close();

            if (rotationDegrees == 0) {
                return bm;
            }

            return BitmapUtils.rotate(bm, rotationDegrees);


        } catch (Exception e) {
            // Any exception along the way makes the result null, so callers must check for it.
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    public static byte[] toJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        return stream.toByteArray();
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int desiredWidth) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The height keeps the aspect ratio. For example, 1000x600 to width 500 gives 600 /
            // (1000 / 500) = 300. Any exception, such as from a null bitmap, returns null.
            int cropped = (int)(height / ((float)width / desiredWidth));
            return scale(bitmap, desiredWidth, cropped);
        } catch (Exception e) {
            return null;
        }

    }

    public static Bitmap cropCenter(Bitmap bitmap, int crop) {
        try {
            // crop is the percentage of each half-dimension removed from every side. Values
            // outside 1 to 99 return the original unchanged.
            if (crop <= 0 || crop >= 100)
                return bitmap;

            double floatCrop = crop / 100D;
            // Example: 200x100 with crop 20 gives x = 100 * 0.2 = 20 and y = 50 * 0.2 = 10,
            // leaving the central 160x80 region.
            int x = (int)((bitmap.getWidth() / 2D) * floatCrop);
            int y = (int)((bitmap.getHeight() / 2D) * floatCrop);
            return Bitmap.createBitmap(bitmap,
                    x, y, bitmap.getWidth() - (x * 2), bitmap.getHeight() - (y * 2));
        } catch (Exception e) {
            // On any exception the original Bitmap comes back, the same result as no crop at all.
            return bitmap;
        }
    }
}
