/*
 * Passes when the face looks neutral and has stayed so for the hold time, then asks the sequence's
 * FrameSource to submit this challenge's image once. Its rejections mirror the other challenges:
 * both eyes below 0.35 is a blink, smiling at 0.2 or more is a smile, and yaw at ±16.3 degrees is
 * a turn. Each instance keeps its own hold timer.
 */
package br.com.calretec.liveness;

import com.google.mlkit.vision.face.Face;

public class NeutralChallenge extends FaceChallenge {
    ChallengeSequence sequence;
    private boolean completed;
    private final long holdMillis;

    private long firstSeenTime;

    /**
     * The timer starts on the first qualifying frame and is never cleared by a failing one.
     * Example with hold 1000: first at 5000 ms returns false, 5600 false, 6000 true.
     */
    private boolean isHeldLongEnough() {

        if (holdMillis <= 0) {
            return true;
        } else {
            if (firstSeenTime == 0) {
                firstSeenTime = System.currentTimeMillis();
                return false;
            } else {
                if (System.currentTimeMillis() < firstSeenTime + holdMillis) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public boolean matchesFace(Face face) {

        // Any missing probability rejects the frame before the threshold tests below.
        if (face.getRightEyeOpenProbability() ==  null|| face.getLeftEyeOpenProbability() == null  || face.getSmilingProbability() == null) {
            return false;
        }

            if ((face.getRightEyeOpenProbability() < 0.35f && face.getLeftEyeOpenProbability() < 0.35f )) {
                return false;
            }

            if (face.getSmilingProbability() >= 0.2f) {
                return false;
            }


            float ay = face.getHeadEulerAngleY();
            // Head yaw and then pitch must stay strictly within ±16.3 degrees.
            if (ay >= 16.3f || ay <= -16.3f) {
                return false;
            }

            ay = face.getHeadEulerAngleX();

            if (ay >= 16.3f || ay <= -16.3f) {
                 return false;
            }

        if (!isHeldLongEnough()) {
            return false;
        }


        try {
            // The completed flag limits submission to the first passing frame; later passes still
            // return true. Any exception from the listener is ignored.
            if (!completed) {
                completed = true;
                sequence.getListener().submitImage(getImage());
            }
        } catch (Exception e) {
        }


        return true;
    }


    public NeutralChallenge(ChallengeSequence sequence, long holdMillis) {

        this.sequence = sequence;
        this.holdMillis = holdMillis;
    }


    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String toString() {
        return "NEUTRAL";
    }
}
