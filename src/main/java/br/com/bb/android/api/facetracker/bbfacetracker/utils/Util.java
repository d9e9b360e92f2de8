package br.com.bb.android.api.facetracker.bbfacetracker.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera orientation and preview size helpers of the face tracker.
 */
public final class Util {

	private Util() {
	}

	/**
	 * @return the display rotation in degrees (0, 90, 180 or 270).
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * The clockwise rotation the camera's preview needs to show upright at the given display
	 * rotation (front cameras are mirrored).
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * The supported preview size whose aspect ratio is closest to width x height, the largest one
	 * among equals; the current preview size when none is listed.
	 */
	public static Camera.Size getBestSuitablePreviewSize(Camera.Parameters parameters, int width, int height) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			return parameters.getPreviewSize();
		}
		double targetRatio = width > height ? (double) width / height : (double) height / width;
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = size.width > size.height ? (double) size.width / size.height : (double) size.height / size.width;
			double diff = Math.abs(ratio - targetRatio);
			if (best == null || diff < bestDiff - 0.001
					|| (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}
}
