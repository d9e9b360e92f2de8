package br.com.bb.android.api.facetracker.bbfacetracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * Transparent view over the camera preview that draws a frame around each face found, scaled from
 * preview coordinates to the view and mirrored for the front camera.
 */
public class FaceOverlayView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private FaceResult[] mFaces;
	private double mFps;
	private boolean mFront;
	private int mDisplayOrientation;
	private int mPreviewWidth;
	private int mPreviewHeight;

	public FaceOverlayView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GREEN);
		mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setFaces(FaceResult[] faces) {
		mFaces = faces;
		invalidate();
	}

	public void setFPS(double fps) {
		mFps = fps;
	}

	public void setFront(boolean front) {
		mFront = front;
	}

	public void setDisplayOrientation(int displayOrientation) {
		mDisplayOrientation = displayOrientation;
		invalidate();
	}

	public void setPreviewWidth(int previewWidth) {
		mPreviewWidth = previewWidth;
	}

	public void setPreviewHeight(int previewHeight) {
		mPreviewHeight = previewHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFaces == null || mPreviewWidth == 0 || mPreviewHeight == 0) {
			return;
		}
		boolean portrait = mDisplayOrientation == 90 || mDisplayOrientation == 270;
		float previewViewWidth = portrait ? mPreviewHeight : mPreviewWidth;
		float previewViewHeight = portrait ? mPreviewWidth : mPreviewHeight;
		float scaleX = getWidth() / previewViewWidth;
		float scaleY = getHeight() / previewViewHeight;

		PointF mid = new PointF();
		for (FaceResult face : mFaces) {
			if (face == null) {
				continue;
			}
			float eyesDistance = face.eyesDistance();
			if (eyesDistance <= 0) {
				continue;
			}
			face.getMidPoint(mid);
			float x = mid.x * scaleX;
			float y = mid.y * scaleY;
			if (mFront) {
				x = getWidth() - x;
			}
			float halfWidth = eyesDistance * 1.2f * scaleX;
			canvas.drawRect(new RectF(x - halfWidth, y - eyesDistance * 0.55f * scaleY,
					x + halfWidth, y + eyesDistance * 1.85f * scaleY), mPaint);
		}
	}
}
