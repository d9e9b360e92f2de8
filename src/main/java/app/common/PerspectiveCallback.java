package app.common;

import android.graphics.Bitmap;

/**
 * Host of the perspective crop screen: receives the cropped picture.
 */
public interface PerspectiveCallback {

    void onImageCropped(Bitmap bitmap);
}
