/*
 * Callback contract that hands a single Bitmap to its implementer through onPictureTaken.
 */
package br.com.bb.android.perspective.correction;

import android.graphics.Bitmap;

public interface PictureTakenListener {
    void onPictureTaken(Bitmap picture);
}
