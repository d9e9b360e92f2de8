package br.com.bb.android.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen and camera resolutions and sets the camera's preview size, picture size,
 * focus and flash from them.
 */
public class CameraConfigurationManager {

	private final Context context;
	private Point screenResolution;
	private Point previewResolution;
	private Camera.Size pictureResolution;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	/**
	 * Reads the screen size and picks the preview size closest to it and the largest picture
	 * size the camera offers.
	 */
	public void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenResolution = new Point();
		display.getSize(screenResolution);
		previewResolution = findBestPreviewSize(parameters, screenResolution);
		pictureResolution = findLargestPictureSize(parameters);
	}

	/**
	 * Applies the chosen sizes, autofocus when the camera has it, and the given flash mode when
	 * supported.
	 */
	public void setDesiredCameraParameters(Camera camera, String flashMode) {
		Camera.Parameters parameters = camera.getParameters();
		if (previewResolution != null) {
			parameters.setPreviewSize(previewResolution.x, previewResolution.y);
		}
		if (pictureResolution != null) {
			parameters.setPictureSize(pictureResolution.width, pictureResolution.height);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
			parameters.setFlashMode(flashMode);
		}
		camera.setParameters(parameters);
	}

	public Point getScreenResolution() {
		return screenResolution;
	}

	public Point getPreviewResolution() {
		return previewResolution;
	}

	public Camera.Size getPictureResolution() {
		return pictureResolution;
	}

	/**
	 * The supported preview size whose width and height differ least from the screen's, taken
	 * in landscape terms as the camera reports them.
	 */
	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		int screenWidth = Math.max(screen.x, screen.y);
		int screenHeight = Math.min(screen.x, screen.y);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size best = null;
		int bestDiff = Integer.MAX_VALUE;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		if (best == null) {
			best = parameters.getPreviewSize();
		}
		return new Point(best.width, best.height);
	}

	private static Camera.Size findLargestPictureSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		Camera.Size largest = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (largest == null || size.width * size.height > largest.width * largest.height) {
					largest = size;
				}
			}
		}
		return largest == null ? parameters.getPictureSize() : largest;
	}
}
