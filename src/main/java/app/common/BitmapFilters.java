package app.common;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.capture.PointsProvider;

import java.util.Map;

public final class BitmapFilters {

    private BitmapFilters() {
    }

    /**
     * Crops the source bitmap to the polygon the user set. The corners (0 top-left, 1 top-right,
     * 2 bottom-left, 3 bottom-right) are in the coordinates of the view that showed the bitmap at
     * viewWidth x viewHeight, and are scaled back to the source before the provider warps it.
     */
    public static Bitmap crop(PointsProvider provider, Bitmap source, Map<Integer, PointF> corners,
            int viewWidth, int viewHeight) {
        float xRatio = (float) source.getWidth() / viewWidth;
        float yRatio = (float) source.getHeight() / viewHeight;
        PointF topLeft = corners.get(0);
        PointF topRight = corners.get(1);
        PointF bottomLeft = corners.get(2);
        PointF bottomRight = corners.get(3);
        return provider.getScannedBitmap(source,
                topLeft.x * xRatio, topLeft.y * yRatio,
                topRight.x * xRatio, topRight.y * yRatio,
                bottomLeft.x * xRatio, bottomLeft.y * yRatio,
                bottomRight.x * xRatio, bottomRight.y * yRatio);
    }
}
