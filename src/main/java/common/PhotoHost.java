package common;

import android.graphics.Bitmap;

/**
 * Host of the capture camera screen: receives the photo taken, or the encoded image the user
 * picked from the gallery instead.
 */
public interface PhotoHost {

    void onBitmapCaptured(Bitmap bitmap);

    void onEncodedResult(String data);
}
