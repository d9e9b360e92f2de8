package camerabase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import br.com.bb.android.api.protocol.ActionCallback;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import decoding.BarcodeDecoder;

import java.util.Vector;

/**
 * Main-thread handler of a camera screen: keeps the decoder reading the camera's frames and
 * stops it, with the preview, when the screen goes away.
 */
public class CameraHandler extends Handler {

    private final CameraManager cameraManager;
    private BarcodeDecoder decoder;

    public CameraHandler(CameraManager cameraManager, Vector<BarcodeFormat> formats,
            ActionCallback<Result, Activity> callback) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        decoder = new BarcodeDecoder(cameraManager, formats, callback);
    }

    public void stop() {
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        removeCallbacksAndMessages(null);
        cameraManager.stopPreview();
    }
}
