package app.landmarks;

import com.google.mlkit.vision.face.FaceLandmark;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Face landmarks a frame must have to be accepted: both eyes and the base of the nose, the points
 * the validator measures.
 */
public final class LandmarkConfig {

    private static final List<Integer> REQUIRED = Collections.unmodifiableList(
            Arrays.asList(FaceLandmark.LEFT_EYE, FaceLandmark.RIGHT_EYE, FaceLandmark.NOSE_BASE));

    private LandmarkConfig() {
    }

    public static List<Integer> requiredLandmarks() {
        return REQUIRED;
    }
}
