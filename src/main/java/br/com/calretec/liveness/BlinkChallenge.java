/*
 * Accepts a face as a blink when the detector reports both eyes as likely closed;
 * FaceChallenge.evaluate calls this only after its framing checks pass.
 */
package br.com.calretec.liveness;

import com.google.mlkit.vision.face.Face;

public class BlinkChallenge extends FaceChallenge {
    public BlinkChallenge() {

    }

    public static String getChallengeName() {
        return "BLINK";
    }

    @Override
    public boolean matchesFace(Face face) {
        float rightEyeOpenProb = face.getRightEyeOpenProbability();

        // Both eyes must score below 0.35, so a wink with one eye open fails, and a reading of -1
        // counts as no reading.
        return rightEyeOpenProb != -1.0f && face.getLeftEyeOpenProbability() != -1.0f && face.getRightEyeOpenProbability() < 0.35f && face.getLeftEyeOpenProbability() < 0.35f;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String toString() {
        return "BLINK";
    }
}
