package br.com.bb.android.api.facetracker.bbfacetracker.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import br.com.bb.android.api.facetracker.bbfacetracker.FaceResult;

/**
 * Bitmap helpers of the face tracker.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * Rotates the bitmap clockwise by the given degrees; 0 returns the same bitmap.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees % 360 == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Cuts the face out of the frame: the frame is rotated like the detection bitmap, and the face
	 * box (from the eyes' mid point and distance, scaled from detection to frame size) is cropped.
	 * Returns null when the face has no eyes distance or the box falls outside the frame.
	 */
	public static Bitmap cropFace(FaceResult face, Bitmap frame, int rotate) {
		float eyesDistance = face.eyesDistance();
		if (eyesDistance <= 0 || frame == null) {
			return null;
		}
		Bitmap rotated = rotate(frame, rotate);
		PointF mid = new PointF();
		face.getMidPoint(mid);

		int left = (int) (mid.x - eyesDistance * 1.2f);
		int top = (int) (mid.y - eyesDistance * 0.55f);
		int width = (int) (eyesDistance * 2.4f);
		int height = (int) (eyesDistance * 2.4f);
		if (left < 0 || top < 0 || width <= 0 || height <= 0
				|| left + width > rotated.getWidth() || top + height > rotated.getHeight()) {
			return null;
		}
		return Bitmap.createBitmap(rotated, left, top, width, height);
	}
}
