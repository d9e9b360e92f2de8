/*
 * Base for one liveness challenge: evaluate screens the detected faces for count, distance,
 * framing and landmarks, then hands the chosen face to the subclass's matchesFace. Every outcome
 * is recorded as a numeric result code that callers read back with getResultCode. Screening bounds
 * come from setBounds, and thresholds and switches come from the FaceStructure set by
 * setFaceStructure. That FaceStructure must be set before evaluate reaches the distance checks.
 */
package br.com.calretec.liveness;

import android.graphics.Rect;
import android.graphics.RectF;

import br.com.calretec.heartbeat.face.FaceStructure;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.List;

public abstract class FaceChallenge {
    private InputImage image;
    private FaceStructure faceStructure;
    private int resultCode = 0;
    private boolean selectLargest;
    /**
     * Subclasses clear this to skip the outside-bounds check that sets result 111.
     */
    protected boolean requiresInBounds = true;

    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Percentage of the bounds area covered by the face box. Example: bounds 400x500 and face
     * 200x250 give 50000*100/200000 = 25.
     */
    private float faceAreaPercent(Face face) {

        RectF boundsRect = new RectF(left, top, right, bottom);
        Rect brect = face.getBoundingBox();
        RectF faceRect = new RectF(brect);

        float boundsArea = (boundsRect.right - boundsRect.left) * (boundsRect.bottom - boundsRect.top);
        float faceArea = (faceRect.right - faceRect.left) * (faceRect.bottom - faceRect.top);

        return faceArea * 100 / boundsArea;
    }

    /**
     * Bounds count as set only when all four edges are nonzero, so a box starting at x = 0
     * disables every bounds-based check.
     */
    private boolean hasBounds() {
        return left != 0 && top != 0 && right != 0 && bottom != 0;
    }

    public abstract boolean matchesFace(Face face);

    public InputImage getImage() {
        return image;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Compares widths only; on a tie the earlier face is kept.
     */
    private Face findLargestFace(List<Face> faces) {
        Face largest = faces.get(0);

        for (Face f : faces) {
            if (largest.getBoundingBox().width() < f.getBoundingBox().width()) {
                largest = f;
            }
        }

        return largest;
    }

    private boolean isTooClose(Face face) {
        return faceAreaPercent(face) > faceStructure.getMaxFaceFrames();
    }

    private boolean isTooFar(Face face) {
        return faceAreaPercent(face) < faceStructure.getMinFaceFrames();
    }

    /**
     * Clamps only a negative left edge to zero before testing containment, so a face cut off at
     * the top, right or bottom still fails.
     */
    private boolean isInsideBounds(Face f) {
        Rect boundRect = f.getBoundingBox();
        RectF faceRect = new RectF(boundRect);

        if (faceRect.left < 0) {
            faceRect.left = 0;
        }

        RectF boundsRect = new RectF(left, top, right, bottom);
        return boundsRect.contains(faceRect);
    }

    private boolean hasMultipleInBounds(List<Face> faces) {

        int insideCount = 0;
        for (Face f : faces) {
            if (isInsideBounds(f))
                insideCount++;
        }

        return insideCount > 1;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public abstract int getType();

    /**
     * Result codes, checked in this order: -1 no face; 105 more than one face inside the bounds
     * when largest-face selection applies; 107 several faces otherwise; then 110 too close, 111
     * outside bounds, -2 landmarks missing, 109 too far. Code 106 is set just before matchesFace
     * runs, so a false return from the subclass leaves 106.
     */
    public boolean evaluate(List<Face> faces) {
        int ret = 0;
        boolean res = false;

        if (faces.size() == 0) {
            // no face detected
            ret = -1;
        } else {
            boolean multiple = true;
            Face face = faces.get(0);
            // With selection on, set bounds and several faces, the largest face is tested, and the
            // frame fails only if two or more faces lie inside the bounds.
            if (selectLargest && hasBounds() && faces.size() > 1) {

                face = findLargestFace(faces);
                multiple = hasMultipleInBounds(faces);

                if (multiple) {
                    // more than one face inside the bounds
                    ret = 105;
                    setResultCode(ret);
                    return false;
                }
            } else if (faces.size() > 1) {
                // more than one face in the frame
                ret = 107;
                setResultCode(ret);
                return false;
            }

            if (faceStructure.isVerifyTurnCheck() && hasBounds() && isTooClose(face)) {
                // face too close to the camera
                ret = 110;
            } else if (requiresInBounds && faceStructure.isVerifyImageMode() && hasBounds() && !isInsideBounds(face)) {
                // face outside of the bounds
                ret = 111;
            } else if (faceStructure.isFaceVerificationEnabled() && !hasRequiredLandmarks(face)) {
                // required landmarks missing
                ret = -2;
            } else if (faceStructure.isVerifyFrontCheck() && hasBounds() && isTooFar(face)) {
                // face too far from the camera
                ret = 109;
            } else {
                setResultCode(106);
                res = matchesFace(face);
                return res;
            }
        }

        setResultCode(ret);
        return false;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setFaceStructure(FaceStructure faceStructure) {
        this.faceStructure = faceStructure;
    }

    public void setImage(InputImage image) {
        this.image = image;
    }


    public void setSelectLargest(boolean selectLargest) {
        this.selectLargest = selectLargest;
    }


    /**
     * Checks right eye, left eye and bottom of mouth in that order and records the first one
     * missing.
     */
    private boolean hasRequiredLandmarks(Face face) {

        int resultCode;

        FaceLandmark rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
        FaceLandmark leftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
        FaceLandmark mouthBottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM);

        if (rightEye == null) {
            resultCode = -4;
        } else if (leftEye == null) {
            resultCode = -5;
        } else if (mouthBottom == null) {
            resultCode = -6;
        } else {
            return true;
        }

        setResultCode(resultCode);
        return false;
    }

}
