/*
 * Callback a host implements to receive a captured bitmap or an error message.
 */
package app.scan;

import android.graphics.Bitmap;

public interface PhotoHost {
    public void onSuccess(Bitmap bitmap);
    public void onError(String s);
}
