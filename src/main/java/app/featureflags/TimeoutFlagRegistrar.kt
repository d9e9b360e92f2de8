/*
 * Registers callbacks with FeatureFlagStore that copy the integer values of the two timeout flags
 * into shared preferences once those flags are present. A callback only fires from a later
 * updateFlags, replaceFlags or runReadyCallbacks call and is then discarded, so initialize must
 * run before flags are loaded.
 */
package app.featureflags

import analytics2.AnalyticsTracker
import android.content.Context

class TimeoutFlagRegistrar {

    private fun registerTimeouts(context: Context) {
        FeatureFlagStore.registerCallback("TIMEOUT_REQUESTS") {
            FeatureFlagStore.readIntFlag("TIMEOUT_REQUESTS") { flag ->
                PreferenceFlagWriter.saveFlag(context, "READ_TIMEOUT_KEY", flag)
            }
        }
        FeatureFlagStore.registerCallback("TIMEOUT_CONNECTION") {
            FeatureFlagStore.readIntFlag("TIMEOUT_CONNECTION") { flag ->
                PreferenceFlagWriter.saveFlag(context, "CONNECT_TIMEOUT_KEY", flag)
            }
        }
    }

    fun initialize(context: Context) {
        registerTimeouts(context)
    }

    private object PreferenceFlagWriter {
        fun saveFlag(
            context: Context,
            flagKey: String,
            flagValue: Int
        ) {
            try {
                // Each key gets its own preferences file named after the key, and the value is
                // stored under that same key.
                val timeoutSharedPreferences =
                    context.getSharedPreferences(flagKey, Context.MODE_PRIVATE)
                val edit = timeoutSharedPreferences.edit()
                edit.putInt(flagKey, flagValue)
                edit.apply()
            } catch (e: Exception) {
                // A write failure is tracked as an analytics error event and printed rather than
                // rethrown.
                AnalyticsTracker.trackActionEvent(
                    "ERROR",
                    "initFeatureFlagCallbacks",
                    "$flagKey not found",
                    context
                )
                e.printStackTrace()
            }
        }
    }
}
