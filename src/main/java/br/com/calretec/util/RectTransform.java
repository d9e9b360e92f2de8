package br.com.calretec.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rotates rectangles in place.
 */
public final class RectTransform {

    private RectTransform() {
    }

    /**
     * Rotates rect by degrees around (pivotX, pivotY); the result is rounded to whole pixels.
     */
    public static void rotate(int degrees, int pivotX, int pivotY, Rect rect) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, pivotX, pivotY);
        RectF rotated = new RectF(rect);
        matrix.mapRect(rotated);
        rotated.round(rect);
    }
}
