/*
 * Keeps one received flag per expected event name and fires the callback when the last flag flips.
 */
package analytics

// Invokes the callback once every listed event has been received.
class EventCompletionTracker(
    stringList: List<String>,
    private var sendEventCallback: () -> Unit
) {
    private val eventStates: HashMap<String, Boolean> =
        HashMap(stringList.associateWith { false })

    private fun checkAllEventsReceived() {

        val notCompletedEvents =
            eventStates.filter {
                it.value.not()
            }

        if (notCompletedEvents.isEmpty()) {
            sendEventCallback()
        }
    }

    fun markEventReceived(event: String) {
        // Unknown names and repeats fail this check, and flags never reset, so the callback runs
        // at most once.
        if (eventStates[event] == false) {
            eventStates[event] = true
            checkAllEventsReceived()
        }
    }
}
