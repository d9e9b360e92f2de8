/*
 * Wraps a SurfaceView inflated into the parent as a camera preview, relaying surface lifecycle
 * events to the given callback. Each size change and destruction is first recorded through
 * setSize, so isAvailable reflects the current surface dimensions. Size changes that arrive during
 * a layout pass are recorded but not forwarded.
 */
package br.com.bb.android.codereader.barcode;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import barcode2.IdRes;
import barcode2.ScannerLayoutIds;

@SuppressWarnings("deprecation")
class SurfacePreview extends CameraPreview {

    final SurfaceView surfaceView;
    final SurfaceHolder.Callback callback;

    SurfacePreview(Context context, ViewGroup parent, final SurfaceHolder.Callback callback) {
        this.callback = callback;
        final View view = View.inflate(context, ScannerLayoutIds.scannerView, parent);
        surfaceView = view.findViewById(IdRes.surfaceView);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Push buffers are the deprecated legacy surface type, which is why the class suppresses
        // deprecation warnings.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                callback.surfaceCreated(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                setSize(width, height);
                if (!ViewCompat.isInLayout(surfaceView)) {
                    SurfacePreview.this.callback.surfaceChanged(holder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Zeroing the recorded size makes isAvailable return false once the surface is
                // gone.
                setSize(0, 0);
                callback.surfaceDestroyed(holder);
            }
        });
    }

    @Override
    View getPreviewView() {
        return surfaceView;
    }

    @Override
    boolean isAvailable() {
        // Both dimensions must be nonzero; a surface that was never sized or was destroyed counts
        // as unavailable.
        return getWidth() != 0 && getHeight() != 0;
    }

}
