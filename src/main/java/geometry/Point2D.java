package geometry;

import android.graphics.PointF;

/**
 * A point of an image, in pixels.
 */
public class Point2D {

    private final float x;
    private final float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2D(PointF point) {
        this(point.x, point.y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Straight-line distance to the other point.
     */
    public double distanceTo(Point2D other) {
        return Math.hypot(x - other.x, y - other.y);
    }
}
