/*
 * Accepts a face whose smiling probability is at least 0.2, the same level at which
 * NeutralChallenge rejects a face.
 */
package br.com.calretec.liveness;

import com.google.mlkit.vision.face.Face;

public class SmileChallenge extends FaceChallenge {
    public SmileChallenge() {

    }

    public static String getChallengeName() {
        return "SMILE";
    }

    @Override
    public boolean matchesFace(Face face) {
        Float smilingProbability = face.getSmilingProbability();
        // A null or -1 reading never counts as a smile.
        if (smilingProbability != null && smilingProbability >= 0.2f && smilingProbability != -1.0f) {
            return true;
        }

        return false;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String toString() {
        return "SMILE";
    }
}
