package cameracore;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import br.com.bb.android.codereader.barcode.camera.CameraManagerIF;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the device camera for the code readers: opens it on a surface, runs the preview, hands
 * single preview frames and autofocus results to handlers and builds the luminance source the
 * decoder reads from a frame.
 */
public class CameraManager implements CameraManagerIF {

    /** Flash modes by index: off, on, torch, auto, red-eye. */
    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_TORCH,
            Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_RED_EYE
    };

    /** White balance modes by index: auto, incandescent, fluorescent, daylight, cloudy. */
    private static final String[] WHITE_BALANCE_MODES = {
            Camera.Parameters.WHITE_BALANCE_AUTO,
            Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
            Camera.Parameters.WHITE_BALANCE_FLUORESCENT,
            Camera.Parameters.WHITE_BALANCE_DAYLIGHT,
            Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT
    };

    private Camera camera;

    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler handler = previewHandler;
            previewHandler = null;
            if (handler != null && cam != null) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                Message message = handler.obtainMessage(previewMessage, size.width, size.height, data);
                message.sendToTarget();
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            Handler handler = autoFocusHandler;
            autoFocusHandler = null;
            if (handler != null) {
                // The next focus is asked for a little later, so the lens is not kept hunting.
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), 1500L);
            }
        }
    };

    public CameraManager(Context context) {
        // The legacy camera API needs no context; the parameter keeps the readers' call form.
    }

    @Override
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera não disponível");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    @Override
    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Asks for one preview frame; it reaches the handler as message {@code what}, with the frame
     * width in arg1, its height in arg2 and the YUV bytes in obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Runs one autofocus; the handler gets message {@code what} when it ends.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Cameras without autofocus refuse the call; decoding goes on without it.
                autoFocusHandler = null;
            }
        }
    }

    /**
     * Builds the luminance source over the whole frame; the Y plane of the preview's YUV data
     * is what the decoder reads.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public void setFlashMode(int flash, Camera.Parameters parameters) {
        if (flash < 0 || flash >= FLASH_MODES.length) {
            return;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = FLASH_MODES[flash];
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        } else if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void setWhiteBalance(int whiteBalance, Camera.Parameters parameters) {
        if (whiteBalance < 0 || whiteBalance >= WHITE_BALANCE_MODES.length) {
            return;
        }
        List<String> modes = parameters.getSupportedWhiteBalance();
        String mode = WHITE_BALANCE_MODES[whiteBalance];
        if (modes != null && modes.contains(mode)) {
            parameters.setWhiteBalance(mode);
        }
    }

    /**
     * Sets the exposure compensation as a fraction of the supported range: 0 is neutral, 1 the
     * largest step up, -1 the largest step down.
     */
    public void setExposureCompensation(float value, Camera.Parameters parameters) {
        int max = parameters.getMaxExposureCompensation();
        int min = parameters.getMinExposureCompensation();
        if (max == 0 && min == 0) {
            return;
        }
        int index = value >= 0 ? Math.round(value * max) : -Math.round(value * min);
        parameters.setExposureCompensation(Math.max(min, Math.min(max, index)));
    }

    /**
     * Applies continuous focus when asked and supported, else plain autofocus, else whatever
     * fixed mode the camera has; the parameters are written to the open camera.
     */
    public void setAutoFocus(boolean autoFocus, Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (!modes.isEmpty()) {
            parameters.setFocusMode(modes.get(0));
        }
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }
}
