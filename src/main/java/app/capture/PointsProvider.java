package app.capture;

import android.graphics.Bitmap;

/**
 * Finds the corners of a document in a picture and straightens the picture from given corners.
 */
public interface PointsProvider {

    /**
     * Corners of the document found in the bitmap: the four x values, then the four y values, in
     * the order top-left, top-right, bottom-right, bottom-left. All zero when none is found.
     */
    float[] getPoints(Bitmap bitmap);

    /**
     * The part of the bitmap inside the four corners, warped to a rectangle; corners in bitmap
     * coordinates, in the order top-left, top-right, bottom-left, bottom-right.
     */
    Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3,
            float x4, float y4);
}
