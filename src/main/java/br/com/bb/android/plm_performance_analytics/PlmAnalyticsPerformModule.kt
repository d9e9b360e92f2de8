/*
 * Exposes the PerformanceAnalytics object to React Native JavaScript as the native module
 * PlmAnalyticsPerform. Each bridge method forwards to that shared object. The read methods resolve
 * their promise with the result's toString, and the trace methods resolve with null once the call
 * returns, so JavaScript can await them.
 */
package br.com.bb.android.plm_performance_analytics

import performance.PerformanceAnalytics
import app.performance.PerformanceConfig
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

@Suppress("unused")
class PlmAnalyticsPerformModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "PlmAnalyticsPerform"
    }

    private val bbPerAnalytics = PerformanceAnalytics

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun configure(params: ReadableMap) {
        // Takes only the debug flag from the map passed in from JavaScript.
        bbPerAnalytics.configure(PerformanceConfig(params.getBoolean("debug")))
    }

    @ReactMethod
    fun getEvents(promise: Promise) {
        val events = bbPerAnalytics.getEvents().toString()
        promise.resolve(events)
    }

    @ReactMethod
    fun getSummary(promise: Promise) {
        val summary = bbPerAnalytics.getSummary().toString()
        promise.resolve(summary)
    }

    @ReactMethod
    fun startTrace(eventName: String, promise: Promise) {
        bbPerAnalytics.startTrace(eventName)
        promise.resolve(null)
    }

    @ReactMethod
    fun stopTrace(eventName: String, promise: Promise) {
        bbPerAnalytics.stopTrace(eventName)
        promise.resolve(null)
    }
}
