package y2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.io.OutputStream;

public final class BitmapFilters {

    private BitmapFilters() {
    }

    /**
     * Turns a camera picture (taken in the sensor's landscape orientation) upright for the given
     * display rotation ({@link Surface#ROTATION_0} ... {@link Surface#ROTATION_270}).
     */
    public static Bitmap rotateToDisplay(Bitmap bitmap, int displayRotation) {
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
            default:
                degrees = 90;
                break;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the resolution, in dots per inch, into the JFIF header of the JPEG bytes; bytes
     * without a JFIF header are left as they are.
     */
    public static void setResolution(byte[] jpeg, int dpi) {
        // SOI (FFD8), then APP0 (FFE0), its length, "JFIF\0", the version, units, X and Y density.
        if (jpeg == null || jpeg.length < 18) {
            return;
        }
        boolean jfif = (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8
                && (jpeg[2] & 0xFF) == 0xFF && (jpeg[3] & 0xFF) == 0xE0
                && jpeg[6] == 'J' && jpeg[7] == 'F' && jpeg[8] == 'I' && jpeg[9] == 'F' && jpeg[10] == 0;
        if (!jfif) {
            return;
        }
        jpeg[13] = 1;
        jpeg[14] = (byte) (dpi >> 8);
        jpeg[15] = (byte) dpi;
        jpeg[16] = (byte) (dpi >> 8);
        jpeg[17] = (byte) dpi;
    }

    /**
     * Writes the bytes to the content or file Uri.
     */
    public static void saveToUri(Context context, byte[] data, Uri uri) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Não foi possível abrir " + uri);
        }
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }
}
