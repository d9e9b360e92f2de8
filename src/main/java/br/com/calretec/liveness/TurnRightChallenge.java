/*
 * Accepts a face turned by a yaw of -16.3 degrees or less, and turns off the outside-bounds check
 * because a turned head may leave the frame.
 */
package br.com.calretec.liveness;

import com.google.mlkit.vision.face.Face;

public class TurnRightChallenge extends FaceChallenge {
    public TurnRightChallenge() {
        requiresInBounds = false;
    }

    public static String getChallengeName() {
        return "TURN_RIGHT";
    }

    @Override
    public boolean matchesFace(Face face) {
        float ay = face.getHeadEulerAngleY();
        return ay <= -16.3f;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String toString() {
        return "TURN_RIGHT";
    }
}
