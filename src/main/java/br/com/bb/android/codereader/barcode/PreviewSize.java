package br.com.bb.android.codereader.barcode;

import androidx.annotation.NonNull;

/**
 * Width and height of a camera preview or picture size, in pixels; sizes sort by area.
 */
public class PreviewSize implements Comparable<PreviewSize> {

    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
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
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreviewSize)) {
            return false;
        }
        PreviewSize size = (PreviewSize) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(@NonNull PreviewSize another) {
        return width * height - another.width * another.height;
    }
}
