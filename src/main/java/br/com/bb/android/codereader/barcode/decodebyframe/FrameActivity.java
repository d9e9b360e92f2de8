package br.com.bb.android.codereader.barcode.decodebyframe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Camera screen that decodes codes from preview frames: opens the camera on the surface given by
 * the subclass, runs the {@link FrameActivityHandler} decode loop and hands each code read to
 * {@link #handleDecode(Result)}.
 */
public abstract class FrameActivity extends Activity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;

    private FrameActivityHandler handler;

    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = createCameraManager();
        hasSurface = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onPause() {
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
            // No camera (or no permission to use it): the reader closes.
            finish();
            return;
        }
        if (handler == null) {
            handler = new FrameActivityHandler(this, getBarcodeFormats());
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Formats the decoder looks for. */
    public abstract Vector<BarcodeFormat> getBarcodeFormats();

    /** Camera manager this screen uses. */
    public abstract CameraManager createCameraManager();

    /** Surface the preview is drawn on. */
    public abstract SurfaceView getSurfaceView();

    /** Receives each code read. */
    public abstract void handleDecode(Result result);
}
