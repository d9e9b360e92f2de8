/*
 * Callback contract that hands a single Bitmap to its implementer through onScanFinish.
 */
package br.com.bb.android.perspective.correction;

import android.graphics.Bitmap;

public interface ScannerListener {
    void onScanFinish(Bitmap correctedImage);
}
