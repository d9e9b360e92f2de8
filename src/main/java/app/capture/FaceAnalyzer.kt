/*
 * Runs ML Kit face detection on camera frames and hands the outcome to a FrameAccumulator. analyze
 * wraps the frame with its rotation, and the detector processes it asynchronously. Its success or
 * failure listener then passes the faces or an error to the accumulator on the main thread, and
 * the frame is closed once detection completes either way.
 */
package app.capture

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

class FaceAnalyzer(
    private var imageAccumulator: FrameAccumulator
) {
    private val detector: FaceDetector

    /**
     * Landmark mode ALL makes the detector report landmarks, which FrameValidator requires to be
     * present before it accepts a face.
     */
    init {
        val options = FaceDetectorOptions.Builder()
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .build()
        detector = FaceDetection.getClient(options)
    }

    @ExperimentalGetImage
    fun analyze(imageProxy: ImageProxy) {
        if (imageProxy.image == null) return

        val inputImage = InputImage.fromMediaImage(imageProxy.image!!, imageProxy.imageInfo.rotationDegrees)
        // Closing the proxy on completion, after success or failure, returns the buffer to CameraX
        // so it can deliver the next frame.
        detectFaces(imageProxy, inputImage).addOnCompleteListener { imageProxy.close() }
    }

    @ExperimentalGetImage
    private fun detectFaces(proxy: ImageProxy, image: InputImage): Task<List<Face>> {
        val executor = TaskExecutors.MAIN_THREAD
        return detector.process(image)
            .addOnSuccessListener(executor) { faces ->
                imageAccumulator.processFaces(proxy, faces)
            }
            .addOnFailureListener(executor) {
                imageAccumulator.onError()
            }
    }

    fun close() {
        detector.close()
    }
}
