/*
 * Judges a single detected face against the capture rules, and measures frame brightness and face
 * sharpness against thresholds. validate runs five checks in a fixed order. Each failing check
 * reports its own FaceStatus to the listener and throws, so the catch turns the first failure into
 * false and the later checks never run. An exception raised anywhere else inside the checks also
 * ends as false, with no status from this class.
 */
package app.capture

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Point as IntPoint
import geometry.Point2D as FacePoint
import app.imaging.ImageTools
import app.landmarks.LandmarkConfig
import app.quality.Thresholds
import app.vision.FaceGeometry
import app.vision.RotatedFrame
import camera.OpenCvUtils

class FrameValidator(
    private val opencvUtils: OpenCvUtils
) {
    private val brightnessAnalyzer: ImageTools = ImageTools()

    private fun allLandmarksPresent(face: FaceGeometry): Boolean {
        return LandmarkConfig.requiredLandmarks().all { face.getLandmark(it) != null }
    }

    /**
     * Index 0 is the bounding box's top-left corner and index 1 its bottom-right, the order
     * cropFace passes to cropRegion.
     */
    private fun getFaceBounds(face: FaceGeometry): List<IntPoint> {
        val bounds: Rect = face.face.boundingBox
        return listOf(IntPoint(bounds.left, bounds.top), IntPoint(bounds.right, bounds.bottom))
    }

    @Throws(Exception::class)
    private fun checkLandmarks(listener: FaceDetectionListener, face: FaceGeometry) {
        if (!allLandmarksPresent(face)) {
            listener.onStatus(FaceStatus.NOT_ALL_LANDMARKS_PRESENT)
            throw Exception()
        }
    }

    @Throws(Exception::class)
    private fun checkEyeDistance(listener: FaceDetectionListener, face: FaceGeometry) {
        val distanceBetweenEyes: Double = face.leftEyePoint.distanceTo(face.rightEyePoint)
        // The accepted range is 65 to 100 inclusive; for example, 120 reports EYES_TOO_FAR and 50
        // reports EYES_TOO_CLOSE.
        when {
            distanceBetweenEyes > 100.0 -> {
                listener.onStatus(FaceStatus.EYES_TOO_FAR)
                throw Exception()
            }
            distanceBetweenEyes < 65.0 -> {
                listener.onStatus(FaceStatus.EYES_TOO_CLOSE)
                throw Exception()
            }
        }
    }

    @Throws(Exception::class)
    private fun checkFaceDetected(listener: FaceDetectionListener, rotatedFrame: RotatedFrame) {
        if (rotatedFrame.image == null) {
            listener.onStatus(FaceStatus.ERROR_WHILE_DETECTING_FACES)
            throw Exception()
        }
    }

    @Throws(Exception::class)
    private fun checkCentered(listener: FaceDetectionListener, rotatedFrame: RotatedFrame, face: FaceGeometry) {
        val noseCoordinate: FacePoint = face.nosePoint
        if (!isCentered(rotatedFrame.centerPoint, noseCoordinate)) {
            listener.onStatus(FaceStatus.FACE_NOT_CENTRALIZED)
            throw Exception()
        }
    }

    /**
     * The bound is strict, so a nose exactly 65 from the frame centre counts as off-centre.
     */
    private fun isCentered(center: FacePoint, nose: FacePoint): Boolean {
        return nose.distanceTo(center) < 65.0
    }

    @Throws(Exception::class)
    private fun checkRotation(listener: FaceDetectionListener, face: FaceGeometry) {
        // Yaw is tested before roll, so a face with yaw 15 and roll 20 reports FACE_TURNED_LEFT;
        // values of exactly 10 or -10 pass.
        when {
            face.headEulerAngleY > 10.0f -> {
                listener.onStatus(FaceStatus.FACE_TURNED_LEFT)
                throw Exception()
            }
            face.headEulerAngleY < -10.0f -> {
                listener.onStatus(FaceStatus.FACE_TURNED_RIGHT)
                throw Exception()
            }
            Math.abs(face.headEulerAngleZ) > 10.0f -> {
                listener.onStatus(FaceStatus.CELL_PHONE_ROTATED)
                throw Exception()
            }
        }
    }

    fun cropFace(bitmap: Bitmap, face: FaceGeometry): Bitmap {
        val bounds = getFaceBounds(face)
        return ImageTools().cropRegion(bitmap, bounds[0], bounds[1])
    }

    /**
     * The comparison is inclusive: a measurement equal to the minimum passes, as in isSharpEnough.
     */
    fun isBrightEnough(bitmap: Bitmap): Boolean {
        return brightnessAnalyzer.measureBrightness(bitmap, 1) >= Thresholds.minBrightness()
    }

    /**
     * Landmarks are checked before eye distance and centering, which read the eye and nose points.
     */
    fun validate(listener: FaceDetectionListener, rotatedFrame: RotatedFrame, face: FaceGeometry): Boolean {
        return try {
            checkFaceDetected(listener, rotatedFrame)
            checkLandmarks(listener, face)
            checkRotation(listener, face)
            checkEyeDistance(listener, face)
            checkCentered(listener, rotatedFrame, face)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isSharpEnough(bitmap: Bitmap): Boolean {
        return opencvUtils.measureSharpness(bitmap) >= Thresholds.minSharpness()
    }
}
