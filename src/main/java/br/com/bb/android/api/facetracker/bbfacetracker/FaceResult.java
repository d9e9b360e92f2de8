package br.com.bb.android.api.facetracker.bbfacetracker;

import android.graphics.PointF;

/**
 * A face found in a preview frame: its id (kept while the same face stays in view), the point
 * between the eyes and their distance in preview coordinates, the detector's confidence, the head
 * pose and when it was seen. An empty result has id 0 and eyes distance 0.
 */
public class FaceResult {

	private int mId;
	private final PointF mMidEye = new PointF();
	private float mEyesDistance;
	private float mConfidence;
	private float mPose;
	private long mTime;

	public FaceResult() {
		clear();
	}

	public void setFace(int id, PointF midEye, float eyesDistance, float confidence, float pose, long time) {
		set(id, midEye, eyesDistance, confidence, pose, time);
	}

	public void set(int id, PointF midEye, float eyesDistance, float confidence, float pose, long time) {
		synchronized (this) {
			mId = id;
			mMidEye.set(midEye.x, midEye.y);
			mEyesDistance = eyesDistance;
			mConfidence = confidence;
			mPose = pose;
			mTime = time;
		}
	}

	public void clear() {
		set(0, new PointF(0f, 0f), 0f, 0.4f, 0f, System.currentTimeMillis());
	}

	public float eyesDistance() {
		return mEyesDistance;
	}

	/**
	 * Copies the point between the eyes into the given point.
	 */
	public void getMidPoint(PointF point) {
		synchronized (this) {
			point.set(mMidEye.x, mMidEye.y);
		}
	}

	public PointF getMidEye() {
		return mMidEye;
	}

	public float getConfidence() {
		return mConfidence;
	}

	public float getPose() {
		return mPose;
	}

	public int getId() {
		return mId;
	}

	public long getTime() {
		return mTime;
	}
}
