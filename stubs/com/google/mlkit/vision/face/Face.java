// Stand-in for ML Kit's detected face (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * A face found in an image: its box, head angles, classification probabilities (null when not
 * classified) and landmarks.
 */
public class Face {

    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float smilingProbability;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final SparseArray<FaceLandmark> landmarks = new SparseArray<>();

    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
            Float smilingProbability, Float leftEyeOpenProbability, Float rightEyeOpenProbability,
            FaceLandmark... landmarks) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        for (FaceLandmark landmark : landmarks) {
            this.landmarks.put(landmark.getLandmarkType(), landmark);
        }
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public FaceLandmark getLandmark(@FaceLandmark.LandmarkType int landmarkType) {
        return landmarks.get(landmarkType);
    }
}
