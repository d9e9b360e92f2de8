// Stand-in for the performance-analytics library (not served by any registry): called members only.
package performance

import org.json.JSONArray
import org.json.JSONObject

/**
 * Records named traces (start to stop, in milliseconds) in memory; nothing is sent anywhere.
 */
object PerformanceAnalytics {

    private var config: Any? = null
    private val started = LinkedHashMap<String, Long>()
    private val events = ArrayList<Pair<String, Long>>()

    /**
     * Keeps the app's configuration object (its PerformanceConfig).
     */
    @Synchronized
    fun configure(config: Any) {
        this.config = config
    }

    @Synchronized
    fun startTrace(eventName: String) {
        started[eventName] = System.currentTimeMillis()
    }

    /**
     * Ends the trace started under the name; a name never started is ignored.
     */
    @Synchronized
    fun stopTrace(eventName: String) {
        val start = started.remove(eventName) ?: return
        events.add(Pair(eventName, System.currentTimeMillis() - start))
    }

    /**
     * The finished traces, in order: [{"name":..., "duration":...}].
     */
    @Synchronized
    fun getEvents(): JSONArray {
        val array = JSONArray()
        for ((name, duration) in events) {
            array.put(JSONObject().put("name", name).put("duration", duration))
        }
        return array
    }

    /**
     * Count and total duration of the finished traces.
     */
    @Synchronized
    fun getSummary(): JSONObject {
        return JSONObject()
            .put("count", events.size)
            .put("totalDuration", events.sumOf { it.second })
    }
}
