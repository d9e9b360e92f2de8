package analytics2

import android.content.Context

/**
 * Action events with named parameters for Kotlin callers: [source] is the category, [event] the
 * action and [action] the label sent by [AnalyticsTracker.trackActionEvent].
 */
object ActionEventTracker {

    @JvmStatic
    fun trackActionEvent(source: String, event: String, action: String, context: Context) {
        AnalyticsTracker.trackActionEvent(source, event, action, context)
    }
}
