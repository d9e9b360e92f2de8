/*
 * Reports selfie camera milestones through ActionEventTracker, imported as AnalyticsTracker. Each
 * method makes one trackActionEvent call that shares the same source and event tags and differs
 * only in the action string. Every send-prefixed override is wired to an AnalyticsDispatcher
 * tracker, while onCreate, onStop and onSaveState are not. The methods without override sit
 * outside ModalLifecycleListener, so callers need this concrete type to reach them.
 */
package analytics

import analytics2.ActionEventTracker as AnalyticsTracker
import analytics2.BBAnalytics
import android.content.Context
import android.util.Size
import extensions.substringCoerced

class SelfieAnalyticsRepository : ModalLifecycleListener {

    /**
     * This is the source argument for every call, taken from the SELFIE entry of
     * BBAnalytics.ActionCategory.
     */
    private val sourceTag = BBAnalytics.ActionCategory.SELFIE.label
    /**
     * This is the event argument for every call, so every action here is grouped under one camera
     * event name.
     */
    private val cameraTag = "CAMERA_X"

    /**
     * Reached from AnalyticsDispatcher only on the first SEND_RESULT dispatch of that dispatcher.
     */
    override fun sendFinishCaptureActivitySendResult(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_SEND_RESULT"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendBindError(context: Context) {
        val event = "BIND_ERROR"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendUnbindError(context: Context) {
        val event = "UNBIND_ERROR"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendFinishCaptureActivityNewProcessor(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_NEW_PROCESSOR"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendUserClosedByClickingOnX(context: Context) {
        // The action is "USER_CLOSED_CAMERA by " plus the CloseReason text, so editing that enum
        // text changes the recorded value.
        val event = "USER_CLOSED_CAMERA by ${ModalLifecycleListener.CloseReason.CLOSE_PRESSING_X_BUTTON.text}"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendUserClosedByPressingBack(context: Context) {
        // Uses the same prefix as the X-button close and differs only by the back-press
        // CloseReason text.
        val event = "USER_CLOSED_CAMERA by ${ModalLifecycleListener.CloseReason.CLOSE_PRESSING_BACK_PRESS.text}"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendResumeActivity(context: Context) {
        val event = "RESUME_ACTIVITY"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    /**
     * The recorded action is a fixed literal that is not derived from the hook name, so queries
     * must match that literal; onCreate and onStop work the same way.
     */
    override fun onSaveState(context: Context) {
        val event = "SHOW_ERROR_TO_USER"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendFinishCaptureActivityWithSuccess(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_WITH_SUCCESS"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun onStop(context: Context) {
        val event = "RETURN_SUCCESS_TO_REACT"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendFinishCaptureActivityConvertImagesToGif(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_CONVERT_IMAGES_TO_GIF"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    /**
     * The dispatcher triggers this only once both PREVIEW_USE_CASE and ANALYSIS_USE_CASE have been
     * dispatched, in either order.
     */
    override fun sendBindSuccess(context: Context) {
        val event = "BIND_SUCCESS"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendFinishCaptureActivityConvertImageToBase64(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_CONVERT_IMAGE_TO_BASE64"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun onCreate(context: Context) {
        val event = "OPENING_PREVIEW"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    override fun sendFinishCaptureActivityStopCamera(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_STOP_CAMERA"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    fun sendCameraXIntentCreated(context: Context) {
        val event = "CAMERA_X_INTENT_CREATED"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context,
        )
    }

    fun sendRetries(resolution: Size, context: Context) {
        // Relies on Size.toString, which renders width, x, then height, so a 1280 by 720
        // resolution is logged as RETRIES 1280x720.
        val event = "RETRIES ${resolution}"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    fun sendError(error: String, context: Context) {
        // The action is the caller's error text after substringCoerced(73) rather than a literal,
        // so its value varies from call to call.
        val event = error.substringCoerced(73)

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    fun sendUserAcceptedPreview(context: Context) {
        val event = "USER_ACCEPTED_PREVIEW"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    /**
     * Cancel and accept share source and event tags, so the two outcomes differ only in their
     * action literal.
     */
    fun sendUserCanceledPreview(context: Context) {
        val event = "USER_CANCELED_PREVIEW"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }

    /**
     * No dispatcher tracker calls this; it runs only when code calls it directly on this class.
     */
    fun sendFinishCaptureActivityTryCatch(context: Context) {
        val event = "FINISH_CAPTURE_ACTIVITY_TRY_CATCH"

        AnalyticsTracker.trackActionEvent(
            source = sourceTag,
            event = cameraTag,
            action = event,
            context = context
        )
    }
}
