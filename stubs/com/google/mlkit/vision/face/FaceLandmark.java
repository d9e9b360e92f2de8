// Stand-in for ML Kit's face landmark (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FaceLandmark {

    public static final int MOUTH_BOTTOM = 0;
    public static final int LEFT_EYE = 4;
    public static final int MOUTH_LEFT = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;

    @Retention(RetentionPolicy.CLASS)
    public @interface LandmarkType {
    }

    private final int landmarkType;
    private final PointF position;

    public FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() {
        return landmarkType;
    }

    public PointF getPosition() {
        return position;
    }
}
