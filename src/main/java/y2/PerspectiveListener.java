package y2;

import android.graphics.Bitmap;

import app.common.PerspectiveCallback;
import app.scan.CropResultListener;

/**
 * Host that saves or sends the picture after its perspective is corrected; the crop screens hand
 * their result to it.
 */
public interface PerspectiveListener extends PerspectiveCallback, CropResultListener {

    void applyPerspectiveAndSave(Bitmap bitmap);

    @Override
    default void onImageCropped(Bitmap bitmap) {
        applyPerspectiveAndSave(bitmap);
    }

    @Override
    default void onCropped(Bitmap bitmap) {
        applyPerspectiveAndSave(bitmap);
    }
}
