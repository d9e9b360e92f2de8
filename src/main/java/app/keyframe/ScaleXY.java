/*
 * Mutable pair of x and y scale factors. The no-argument constructor gives the identity 1,1, and
 * set overwrites both values in place.
 */
package app.keyframe;

public class ScaleXY {

    private float scaleX;
    private float scaleY;

    public ScaleXY() {
        this(1f, 1f);
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Uses exact float equality, so values that differ only by rounding are not equal.
     */
    public boolean isEqualTo(float scaleX, float scaleY) {
        return this.scaleX == scaleX && this.scaleY == scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void set(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override public String toString() {
        return getScaleX() + "x" + getScaleY();
    }
}
