// Stand-in for ML Kit's input image (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * An image handed to a detector: its pixels as given (a bitmap, a media image or a YUV byte
 * array), its size and the rotation that makes it upright.
 */
public class InputImage {

    public static final int IMAGE_FORMAT_NV21 = 17;

    private final Bitmap bitmap;
    private final Image mediaImage;
    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(Bitmap bitmap, Image mediaImage, ByteBuffer byteBuffer, int width, int height,
            int rotationDegrees, int format) {
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, -1);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(null, image, null, image.getWidth(), image.getHeight(), rotationDegrees,
                image.getFormat());
    }

    public static InputImage fromByteArray(byte[] data, int width, int height, int rotationDegrees, int format) {
        return new InputImage(null, null, ByteBuffer.wrap(data), width, height, rotationDegrees, format);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }


    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }


}
