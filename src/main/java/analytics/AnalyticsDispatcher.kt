/*
 * Turns camera-screen events into calls on a ModalLifecycleListener, running each listener method
 * only after its whole group of events has arrived. At construction, a table pairs event groups
 * with listener methods, and each pair becomes an EventCompletionTracker. Each track method
 * funnels into dispatchEvent, which stores the context and then offers the event name to every
 * tracker. Trackers never reset, so each listener method runs at most once per dispatcher.
 */
package analytics

import android.content.Context

class AnalyticsDispatcher(
    private val analyticsRepository: ModalLifecycleListener
) {
    /**
     * Written by dispatchEvent before any tracker runs and read by a callback only when it fires,
     * so a send uses the context of the dispatch that completed its group.
     */
    private var context: Context? = null

    // Runs the send function with the last dispatched context, if any.
    private fun createCallback(sendEvent: (Context) -> Unit) : () -> Unit = {
        this.context?.let(sendEvent)
    }

    /**
     * The init block below adds to this list, and Kotlin initializes members in source order, so
     * this declaration has to stay above init.
     */
    private val trackers = ArrayList<EventCompletionTracker>()

    private fun createTracker(
        events: List<AnalyticsEvent>,
        callback: () -> Unit,
    ): EventCompletionTracker {
        // Trackers key their state by the constant's name, which is the same value dispatchEvent
        // passes as event.name, so renaming a constant stays consistent on both sides.
        val event = events.map { it.name }

        return EventCompletionTracker(event, callback)
    }

    init {
        // Each key lists the events that must all be seen before the paired method runs, and all
        // 13 constants appear in exactly one key. For example, PREVIEW_USE_CASE alone does
        // nothing, and a later ANALYSIS_USE_CASE triggers sendBindSuccess with that later call's
        // context.
        val trackerMap =
            mapOf(
                listOf(
                    AnalyticsEvent.ANALYSIS_USE_CASE,
                    AnalyticsEvent.PREVIEW_USE_CASE,
                ) to analyticsRepository::sendBindSuccess,
                listOf(AnalyticsEvent.BIND_ERROR) to analyticsRepository::sendBindError,
                listOf(AnalyticsEvent.ON_RESUME) to analyticsRepository::sendResumeActivity,
                listOf(AnalyticsEvent.USER_CLOSE_CLICKING_ON_X) to analyticsRepository::sendUserClosedByClickingOnX,
                listOf(AnalyticsEvent.USER_CLOSE_BY_PRESSING_BACK) to analyticsRepository::sendUserClosedByPressingBack,
                listOf(AnalyticsEvent.UNBIND_ERROR) to analyticsRepository::sendUnbindError,
                listOf(AnalyticsEvent.CAPTURE_FINISH) to analyticsRepository::sendFinishCaptureActivityWithSuccess,
                listOf(AnalyticsEvent.STOP_CAMERA) to analyticsRepository::sendFinishCaptureActivityStopCamera,
                listOf(AnalyticsEvent.NEW_PROCESSOR) to analyticsRepository::sendFinishCaptureActivityNewProcessor,
                listOf(AnalyticsEvent.CONVERT_IMAGE_TO_BASE_64) to analyticsRepository::sendFinishCaptureActivityConvertImageToBase64,
                listOf(AnalyticsEvent.CONVERT_IMAGE_TO_GIF) to analyticsRepository::sendFinishCaptureActivityConvertImagesToGif,
                listOf(AnalyticsEvent.SEND_RESULT) to analyticsRepository::sendFinishCaptureActivitySendResult,
            )

        trackerMap.forEach { entry ->
            val tracker =
                createTracker(
                    events = entry.key,
                    callback = createCallback(entry.value),
                )

            trackers.add(tracker)
        }
    }

    fun dispatchEvent(context: Context, event: AnalyticsEvent) {
        // This assignment comes before the tracker loop because callbacks read the field when they
        // fire; if the order were swapped, the previous context would be sent, or nothing at all
        // on the first dispatch.
        this.context = context
        // Every tracker sees every event, and trackers that don't list it or already hold it
        // ignore it.
        trackers.forEach { tracker ->
            tracker.markEventReceived(event.name)
        }
    }

    enum class AnalyticsEvent {
        PREVIEW_USE_CASE,
        ANALYSIS_USE_CASE,
        BIND_ERROR,
        ON_RESUME,
        USER_CLOSE_CLICKING_ON_X,
        USER_CLOSE_BY_PRESSING_BACK,
        UNBIND_ERROR,
        CAPTURE_FINISH,
        STOP_CAMERA,
        NEW_PROCESSOR,
        CONVERT_IMAGE_TO_BASE_64,
        CONVERT_IMAGE_TO_GIF,
        SEND_RESULT,
    }

    fun trackBindError(context: Context) = dispatchEvent(context, AnalyticsEvent.BIND_ERROR)

    fun trackEvent(context: Context, event: AnalyticsEvent) = dispatchEvent(context, event)

    fun trackOnResume(context: Context) = dispatchEvent(context, AnalyticsEvent.ON_RESUME)

    fun trackUnbindError(context: Context) = dispatchEvent(context, AnalyticsEvent.UNBIND_ERROR)

    fun trackUserCloseClickingOnX(context: Context) =
        dispatchEvent(context, AnalyticsEvent.USER_CLOSE_CLICKING_ON_X)

    fun trackUserCloseByPressingBack(context: Context) =
        dispatchEvent(context, AnalyticsEvent.USER_CLOSE_BY_PRESSING_BACK)

    fun trackConvertImageToBase64(context: Context) =
        dispatchEvent(context, AnalyticsEvent.CONVERT_IMAGE_TO_BASE_64)

    fun trackConvertImageToGif(context: Context) =
        dispatchEvent(context, AnalyticsEvent.CONVERT_IMAGE_TO_GIF)

    fun trackNewProcessor(context: Context) =
        dispatchEvent(context, AnalyticsEvent.NEW_PROCESSOR)

    fun trackSendResult(context: Context) =
        dispatchEvent(context, AnalyticsEvent.SEND_RESULT)

    fun trackStopCamera(context: Context) =
        dispatchEvent(context, AnalyticsEvent.STOP_CAMERA)

    fun trackCaptureFinish(context: Context) =
        dispatchEvent(context, AnalyticsEvent.CAPTURE_FINISH)
}
