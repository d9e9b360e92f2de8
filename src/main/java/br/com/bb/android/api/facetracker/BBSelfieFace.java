package br.com.bb.android.api.facetracker;

/**
 * One frame kept during a selfie capture: the face found in it (of type F) and the frame's
 * encoded image.
 */
public class BBSelfieFace<F> {

	private final F mFace;
	private final byte[] mFrame;

	public BBSelfieFace(F face, byte[] frame) {
		mFace = face;
		mFrame = frame;
	}

	public byte[] getFrame() {
		return mFrame;
	}
}
