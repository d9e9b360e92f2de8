package common;

import android.graphics.Bitmap;

import app.common.PerspectiveCallback;

/**
 * Host that turns the final picture of the capture flow into its result; the picture cropped on
 * the perspective screen is handed to it the same way.
 */
public interface LoadingView extends PerspectiveCallback {

    void onBitmapProcessed(Bitmap bitmap);

    @Override
    default void onImageCropped(Bitmap bitmap) {
        onBitmapProcessed(bitmap);
    }
}
