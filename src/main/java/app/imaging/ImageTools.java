package app.imaging;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

/**
 * Pixel measures and crops of camera frames.
 */
public class ImageTools {

    /**
     * Mean luminance (0 to 255) of the bitmap, reading every {@code step}-th pixel on each axis.
     */
    public double measureBrightness(Bitmap bitmap, int step) {
        int stride = Math.max(1, step);
        long sum = 0;
        long count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += stride) {
            for (int x = 0; x < bitmap.getWidth(); x += stride) {
                int pixel = bitmap.getPixel(x, y);
                sum += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
                count++;
            }
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    /**
     * The part of the bitmap between the two corners, kept inside the bitmap.
     */
    public Bitmap cropRegion(Bitmap bitmap, Point topLeft, Point bottomRight) {
        int left = Math.max(0, Math.min(topLeft.x, bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(topLeft.y, bitmap.getHeight() - 1));
        int right = Math.max(left + 1, Math.min(bottomRight.x, bitmap.getWidth()));
        int bottom = Math.max(top + 1, Math.min(bottomRight.y, bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
