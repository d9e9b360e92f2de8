// Stand-in for the face SDK's camera-view size (the SDK is not served by any registry): called members only.
package com.google.android.cameraview;

/**
 * Width and height in pixels; sizes sort by area.
 */
public class IBISize implements Comparable<IBISize> {

    private final int width;
    private final int height;

    public IBISize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IBISize)) {
            return false;
        }
        IBISize size = (IBISize) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public int compareTo(IBISize another) {
        return width * height - another.width * another.height;
    }
}
