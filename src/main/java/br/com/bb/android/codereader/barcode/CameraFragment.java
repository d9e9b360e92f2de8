package br.com.bb.android.codereader.barcode;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import barcode2.BarcodeResult;
import barcode2.BarcodeScanner;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.codereader.barcode.decodebyframe.FrameActivityHandler;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.util.Vector;

/**
 * Reader fragment: opens the camera on the subclass's surface, runs the
 * {@link FrameActivityHandler} decode loop and passes each code read to
 * {@link #handleResult(Result)}, which hands the code to {@link BarcodeScanner#callback} and leaves the
 * container; subclasses give the formats.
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
    private SurfaceView surfaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        layout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public CameraManager createCameraManager() {
        return new CameraManager(getActivity().getApplication());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleResult(Result result) {
        String contents = ResultParser.parseResult(result).getDisplayResult().replace("\r", "").trim();
        deliver(new BarcodeResult(contents, null));
    }

    /** The camera could not be opened. */
    protected void onCameraError() {
        deliver(new BarcodeResult("", AsyncError.COULD_NOT_INITIATE_CAMERA));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void deliver(BarcodeResult barcodeResult) {
        ActionCallback callback = BarcodeScanner.callback;
        if (callback != null) {
            if (getActivity() != null) {
                callback.updateContextActivity(getActivity());
            }
            callback.actionDone(barcodeResult);
        }
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
