/*
 * Holds the outcome of a crop: the source image size, the cropped bitmap, x and y scale factors,
 * the crop bounds, a flip flag and a rotation, all set by the constructor. Only rotation can
 * change afterwards, through setRotation.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class CropInfo {

    private int sourceWidth;
    private int sourceHeight;
    private Bitmap bitmap;
    private float scaleX;
    private float scaleY;
    private RectF bounds;
    private boolean flipped;
    private int rotation;

    public CropInfo(int sourceWidth, int sourceHeight, Bitmap cropedImage, float scaleX, float scaleY,
                    RectF bounds, boolean flipped, int rotation) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.bitmap = cropedImage;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.bounds = bounds;
        this.flipped = flipped;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null and objects of other types compare unequal.
        if ((obj instanceof CropInfo) == false) return false;

        CropInfo b = (CropInfo) obj;
        // Compares source size, scale factors and the four bound edges with exact float equality;
        // the bitmap, flip flag and rotation are ignored, so two infos differing only in rotation
        // are equal.
        return b.getSourceHeight() == sourceHeight && b.getSourceWidth() == sourceWidth &&
                b.getScaleX() == scaleX && b.getScaleY() == scaleY &&
                b.getBounds().left == bounds.left && b.getBounds().right == bounds.right &&
                b.getBounds().top == bounds.top && b.getBounds().bottom == bounds.bottom ? true : false;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public float getScaleX() {
        return scaleX;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
