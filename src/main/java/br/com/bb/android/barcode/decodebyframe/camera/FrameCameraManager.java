package br.com.bb.android.barcode.decodebyframe.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import br.com.bb.android.barcode.camera.CameraConfigurationManager;
import br.com.bb.android.barcode.camera.CameraManagerIF;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Camera of the frame readers: runs the preview and hands single preview frames to the decoder,
 * which reads them through {@link #buildLuminanceSource(byte[], int, int)}.
 */
public final class FrameCameraManager implements CameraManagerIF {

	private final CameraConfigurationManager configManager;
	private final CustomPreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;

	private Camera camera;
	private boolean initialized;
	private boolean previewing;
	private Rect cropRect;

	public FrameCameraManager(Context context) {
		configManager = new CameraConfigurationManager(context);
		previewCallback = new CustomPreviewCallback(configManager);
		autoFocusCallback = new AutoFocusCallback();
	}

	@Override
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			if (!initialized) {
				initialized = true;
				configManager.initFromCameraParameters(camera);
			}
			configManager.setDesiredCameraParameters(camera, Camera.Parameters.FLASH_MODE_OFF);
		}
	}

	@Override
	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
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
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks for one preview frame, delivered to the handler as the given message.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Runs one autofocus and tells the handler, with the given message, when it ends.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// A camera without autofocus refuses the call; frames are still decoded.
				autoFocusCallback.setHandler(null, 0);
			}
		}
	}

	/**
	 * The luminance of the frame, limited to the crop rectangle when one is set (it is taken in
	 * preview coordinates and kept inside the frame).
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = new Rect(0, 0, width, height);
		if (cropRect != null && !cropRect.isEmpty() && rect.intersect(cropRect)) {
			return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
					rect.height(), false);
		}
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	@Override
	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}
}
