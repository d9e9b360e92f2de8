/*
 * Callback that receives each bitmap an image view has just been given.
 */
package app.gallery;

import android.graphics.Bitmap;

interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}
