package common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapFilters {

    private BitmapFilters() {
    }

    /**
     * The bitmap turned clockwise by the given degrees; 0 returns it unchanged.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
