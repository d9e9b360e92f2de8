package br.com.bb.android.codereader.barcode;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.bb.android.codereader.barcode.decodebyframe.FrameActivityHandler;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Reader fragment: opens the camera on the subclass's surface, runs the
 * {@link FrameActivityHandler} decode loop and passes each code read to
 * {@link #handleResult(Result)}.
 */
public abstract class CameraFragment extends BarcodeScannerFragment {

    private CameraManager cameraManager;

    private FrameActivityHandler handler;

    private boolean hasSurface;

    @Override
    public void onResume() {
        super.onResume();
        if (cameraManager == null) {
            cameraManager = createCameraManager();
        }
        SurfaceView surfaceView = getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            onCameraError();
            return;
        }
        if (handler == null) {
            handler = new FrameActivityHandler(this, getBarcodeFormats());
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Called by the decode loop with each code read.
     */
    public void handleDecode(Result result) {
        handleResult(result);
    }

    /** Formats the decoder looks for. */
    public abstract Vector<BarcodeFormat> getBarcodeFormats();

    /** Surface the preview is drawn on. */
    public abstract SurfaceView getSurfaceView();

    /** The camera could not be opened. */
    protected abstract void onCameraError();
}
