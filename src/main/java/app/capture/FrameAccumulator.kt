/*
 * Collects camera frames that pass the brightness, face-count, pose and sharpness checks,
 * reporting each outcome to the listener. processFaces is the entry point. Zero faces, several
 * faces or a detection error discard every collected frame through finish, while a failed
 * per-frame check only skips the current frame.
 */
package app.capture

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import camera.OpenCvUtils
import com.google.mlkit.vision.face.Face
import app.vision.FaceGeometry
import app.vision.RotatedFrame
import logging.Logger

class FrameAccumulator(
    private val listener: FaceDetectionListener
) {
    private val frames: ArrayList<Frame> = ArrayList()
    private val validator: FrameValidator = FrameValidator(OpenCvUtils())

    /**
     * Clearing first means the progress reported next is 0, and it goes out before the status.
     */
    private fun finish(status: FaceStatus) {
        frames.clear()
        reportProgress()
        listener.onStatus(status)
    }

    private fun reportProgress() {
        // Percentage of the 10 frames that are collected
        val progress = frames.size * 100 / 10
        listener.onErrorCode(progress)

        // Fires on every accepted frame once ten are held, passing the list itself rather than a
        // copy, until finish clears it.
        if (frames.size >= 10) {
            listener.onFacesDetected(frames)
            Logger.debugChunked("New Camera", "Chegamos ao limite de imagens")
        }
    }

    private fun onNoFace() {
        finish(FaceStatus.NO_FACE_DETECTED)
    }

    private fun onMultipleFaces() {
        finish(FaceStatus.MULTIPLE_FACE_DETECTED)
    }

    @ExperimentalGetImage
    private fun processFrame(frame: Frame, rotatedFrame: RotatedFrame, face: FaceGeometry) {
        // A frame without a bitmap is dropped without any status being reported.
        val bitmap = frame.bitmap ?: return

        if (!validator.validate(listener, rotatedFrame, face)) {
            return
        }

        val croppedFace = validator.cropFace(bitmap, face)

        if (!validator.isSharpEnough(croppedFace)) {
            listener.onStatus(FaceStatus.NOT_ENOUGH_SHARPNESS)
            return
        }

        frames.add(frame)
        listener.onStatus(FaceStatus.OK)
        reportProgress()
    }

    fun onError() {
        finish(FaceStatus.ERROR_WHILE_DETECTING_FACES)
    }

    @ExperimentalGetImage
    fun processFaces(imageProxy: ImageProxy, faces: List<Face>) {
        val frame = Frame(imageProxy, imageProxy.width, imageProxy.height)
        val bitmap = frame.bitmap
        // Brightness is checked before faces are counted, and a frame whose bitmap is null skips
        // this check.
        if (bitmap != null && !validator.isBrightEnough(bitmap)) {
            listener.onStatus(FaceStatus.NOT_ENOUGH_BRIGHTNESS)
            return
        }
        when (faces.size) {
            0 -> onNoFace()
            1 -> processFrame(frame, RotatedFrame(imageProxy), FaceGeometry(faces[0]))
            else -> onMultipleFaces()
        }
    }
}
