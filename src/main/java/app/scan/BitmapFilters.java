package app.scan;

import android.graphics.Bitmap;
import android.graphics.PointF;

import perspective.PerspectiveActivity;

import java.util.Map;

public final class BitmapFilters {

    /** Longest side kept for a picture; larger pictures are scaled down to it. */
    private static final int MAX_SIDE = 2066;

    private BitmapFilters() {
    }

    /**
     * Scales a camera picture down so its longest side is at most {@value #MAX_SIDE} pixels,
     * keeping its proportions; smaller pictures are returned as they are.
     */
    public static Bitmap processPicture(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Crops the source to the user's polygon through the activity's perspective warp; see
     * {@link app.common.BitmapFilters#crop}.
     */
    public static Bitmap cropPerspective(PerspectiveActivity activity, Bitmap source, Map<Integer, PointF> points,
            int viewWidth, int viewHeight) {
        return app.common.BitmapFilters.crop(activity, source, points, viewWidth, viewHeight);
    }
}
