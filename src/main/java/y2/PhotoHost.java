package y2;

import android.graphics.Bitmap;

/**
 * Host of the document camera: shows the photo taken on the crop screen.
 */
public interface PhotoHost extends app.scan.PhotoHost {

    void showInputFragment(Bitmap bitmap);

    @Override
    default void onSuccess(Bitmap bitmap) {
        showInputFragment(bitmap);
    }

    /**
     * The camera screen reports its own errors to the user; the host has nothing to add.
     */
    @Override
    default void onError(String s) {
    }
}
