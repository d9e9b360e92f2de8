/*
 * Launches the face-capture and preview screens and reports what they return through callbacks.
 * captureSelfie clears the shared FaceCaptureState singleton, has CameraLauncher open the face
 * detector, then registers a CaptureResultListener under REQ_FACE_DETECTOR, which only works if
 * the activity implements ResultObservable. That listener reads the image and video URL back from
 * the same singleton, so the detector must fill it before finishing. startPreview registers a
 * PreviewResultListener and then starts the preview screen.
 */
package app.camera.facade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import analytics.SelfieAnalyticsRepository
import app.capture.FaceCaptureState
import br.com.bb.android.camera.lib.ui.FaceDetectorActivity
import br.com.bb.android.camera.lib.ui.PreviewActivity
import camera.CameraLauncher
import observer.DatabaseAccountStore as AccountRepository
import observer.ActivityResultObserver
import observer.AccountRepository as ResultObservable
import app.quality.Thresholds

class CameraFacade {

    /**
     * Built on first use, so a facade that never launches the detector never creates this
     * repository.
     */
    private val bridge by lazy { SelfieAnalyticsRepository() }

    private fun launchFaceDetector(activity: Activity) {
        // The analytics event is sent before the detector starts.
        bridge.sendCameraXIntentCreated(activity)
        activity.startActivityForResult(
            Intent(activity, FaceDetectorActivity::class.java),
            REQ_FACE_DETECTOR
        )
    }

    fun captureSelfie(
        activity: Activity?,
        successCallback: (imageBase64: String, videoUrl: String?) -> Unit,
        errorCallbacks: (message: String) -> Unit
    ) {
        if (activity == null) {
            errorCallbacks("Activity null")
            return
        }

        // Clearing first stops a ready image from an earlier capture being reported as this
        // capture's success.
        FaceCaptureState.getInstance().clear()

        val observable = activity as? ResultObservable
        // The detector opens only through this lambda. The second argument is null when the
        // activity does not implement AccountRepository.
        CameraLauncher().start(activity, activity as? AccountRepository) {
            launchFaceDetector(activity)
        }

        if (observable != null) {
            val listener = CaptureResultListener(
                successCallback,
                errorCallbacks
            )
            observable.addActivityResultObserver(REQ_FACE_DETECTOR, listener)
        } else {
            // No result can reach the caller without an observable activity, so the error is
            // reported at once.
            errorCallbacks("Activity not valid")
        }
    }

    fun resetSession() = FaceCaptureState.getInstance().clear()
    fun releaseSlot(slotId: Int) = Thresholds.setMinBrightness(slotId)
    fun acquireSlot(slotId: Int) = Thresholds.setMinSharpness(slotId)

    fun startPreview(activity: Activity?, callback: (resultCode: Int) -> Unit) {
        // RESULT_CANCELED is reported on every early exit.
        val resultCode = Activity.RESULT_CANCELED

        if (activity == null) {
            callback(resultCode)
            return
        }

        val observable = activity as? ResultObservable
        if (observable != null) {
            val listener = PreviewResultListener(callback)
            observable.addActivityResultObserver(REQ_PREVIEW, listener)
            activity.startActivityForResult(
                Intent(activity, PreviewActivity::class.java),
                REQ_PREVIEW
            )
        } else {
            callback(resultCode)
        }
    }

    class CaptureResultListener(
        private val successCallback: (String, String?) -> Unit,
        private val errorCallback: (String) -> Unit
    ) : ActivityResultObserver {

        override fun onActivityResult(ctx: Context?, request: Int, result: Int, data: Intent?) {
            // The result code and data are ignored. The outcome comes only from FaceCaptureState.
            if (FaceCaptureState.getInstance().isReady()) {
                successCallback(
                    FaceCaptureState.getInstance().getImageBase64(),
                    FaceCaptureState.getInstance().getVideoUrl(),
                )
                return
            }

            // If the state is neither ready nor error (multiple faces or none), the capture was cancelled.
            if (FaceCaptureState.getInstance().isError()) {
                // Reports the failure 300 ms later, on the main thread
                Handler(Looper.getMainLooper()).postDelayed({ errorCallback("No image captured") }, 300)
            } else {
                errorCallback("User cancelled")
            }
        }
    }

    class PreviewResultListener(
        private val callback: (resultCode: Int) -> Unit
    ) : ActivityResultObserver {
        override fun onActivityResult(
            ctx: Context?,
            request: Int,
            result: Int,
            data: Intent?
        ) {
            // The code is passed through unchanged, for example RESULT_OK (-1).
            callback(result)
        }
    }

    companion object {
        /**
         * Separate request codes keep the two observers apart on one activity.
         */
        private const val REQ_FACE_DETECTOR = 9473
        private const val REQ_PREVIEW = 9474
    }
}
