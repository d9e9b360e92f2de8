/*
 * Snapshot of one detected face, or of a frame with no face, stamped with its frame index and the
 * wall-clock time in milliseconds; the single-letter SerializedName keys become the Gson JSON
 * names.
 */
package br.com.calretec.face;

import com.google.gson.annotations.SerializedName;
import com.google.mlkit.vision.face.Face;

public class FaceSample {
    @SerializedName("t")
    private long timestamp;
    @SerializedName("i")
    private int frameIndex;
    @SerializedName("s")
    private Float smilingProbability;
    @SerializedName("l")
    private Float leftEyeOpenProbability;
    @SerializedName("r")
    private Float rightEyeOpenProbability;
    @SerializedName("y")
    private Float headEulerAngleY;
    @SerializedName("z")
    private Float headEulerAngleZ;
    /**
     * Set to 1 or null, so Gson, which skips nulls by default, writes the key only for flagged
     * samples.
     */
    @SerializedName("c")
    private Integer blinkFlag;

    public FaceSample(Face face, int frameIndex, boolean flagged) {
        // The probabilities are null when ML Kit did not compute them, while the Euler angles are
        // always set.
        this.smilingProbability = face.getSmilingProbability();
        this.leftEyeOpenProbability = face.getLeftEyeOpenProbability();
        this.rightEyeOpenProbability = face.getRightEyeOpenProbability();
        this.headEulerAngleY = Float.valueOf(face.getHeadEulerAngleY());
        this.headEulerAngleZ = Float.valueOf(face.getHeadEulerAngleZ());
        this.frameIndex = frameIndex;
        this.blinkFlag = flagged ? 1 : null;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * For frames without faces: only time and index are set, so every face field stays null.
     */
    public FaceSample(int frameIndex) {
        this.timestamp = System.currentTimeMillis();
        this.frameIndex = frameIndex;
    }

    public boolean isBlinked() {
        Integer num = this.blinkFlag;
        return num != null && num.intValue() == 1;
    }
}
