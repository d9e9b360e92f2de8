/*
 * Callback that receives the bitmap produced by a confirmed crop.
 */
package app.scan;

import android.graphics.Bitmap;

public interface CropResultListener {
    void onCropped(Bitmap bitmap);
}
