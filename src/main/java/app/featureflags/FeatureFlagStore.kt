/*
 * Keeps feature flag values as strings in memory and decides per device whether a feature is
 * enabled. A value of "true" in any case forces the feature on; otherwise the value is read as a
 * rollout percentage and compared with a device hash from PercentageCalculator. Loading values
 * through updateFlags or replaceFlags then runs one-shot callbacks registered for flag names.
 */
package app.featureflags

import android.content.Context
import java.util.Locale

object FeatureFlagStore {
    private val pendingCallbacks = HashMap<String, (() -> Unit)>()
    private val flags = HashMap<String, String>()
    private val featureCallbacks = HashMap<String, (() -> Unit)>()

    private fun isInRollout(
        featureName: String,
        context: Context?
    ) :Boolean{
        return isInRolloutBucket(context, featureName, PercentageCalculator())
    }

    private fun isForcedOn(featureName: String): Boolean {
        return flags[featureName]?.lowercase(Locale.ENGLISH) == "true"
    }

    fun updateFlags(
        context: Context,
        featureFlagList: Map<String, String>
    ) {
        flags.putAll(featureFlagList)
        for ((key, value) in pendingCallbacks) {
            if (isEnabled(context, key)) {
                value.invoke()
                pendingCallbacks.remove(key)
            }
        }
        runReadyCallbacks()
    }

    fun readIntFlag(featureName: String, callback: (Int) -> Unit) {
        val flagValue = FeatureFlagStore.getFlagValue(featureName)
        // The callback runs only if the flag exists; a non-numeric value makes toInt throw
        // NumberFormatException out of this method.
        if (flagValue != null) {
            callback.invoke(flagValue.toInt())
        }
    }

    fun getFlagValue(featureName: String): String? {
        return flags[featureName]?.lowercase(Locale.ENGLISH)
    }

    fun isEnabled(
        context: Context?,
        featureName: String
    ): Boolean {
        return isForcedOn(featureName) || isInRollout(
            featureName,
            context
        )
    }

     fun isInRolloutBucket(
        context: Context?,
        featureName: String,
        percentageCalculator: PercentageCalculator
    ): Boolean {
        try {
            // Example: a value of "25" passes when the device's 0–99 bucket is at most 25, and
            // "100" passes without hashing. A value of "0", an absent flag or a non-numeric value
            // fails.
            val completeNumericRollout = flags[featureName]?.toInt()
            return completeNumericRollout != null && completeNumericRollout != 0 && (completeNumericRollout == 100 || percentageCalculator.getPercentage(context, featureName) <= completeNumericRollout)
        } catch (e: NumberFormatException) {
            return false
        }
    }

    fun runReadyCallbacks() {
        // A registered callback fires as soon as its flag name is present, whatever the value, and
        // is then removed so it runs once.
        for (featureName in flags.keys) {
            val callback = featureCallbacks[featureName]
            if (callback != null) {
                callback.invoke()
                featureCallbacks.remove(featureName)
            }
        }
    }

    fun replaceFlags(
        context: Context,
        featureFlagList: Map<String, String>
    ) {
        // Clearing first drops flags missing from the new list, whereas updateFlags alone merges
        // into the existing ones.
        flags.clear()
        updateFlags(
            context,
            featureFlagList
        )
    }

    fun registerCallback(
        featureName: String,
        callback: () -> Unit
    ) {
        featureCallbacks[featureName] = callback
    }
}
