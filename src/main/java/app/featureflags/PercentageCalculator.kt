/*
 * Maps a device identifier plus a flag name to a stable 0–99 bucket, so a device stays
 * consistently inside or outside each flag's rollout.
 */
package app.featureflags

import android.content.Context
import br.com.bb.android.api.utils.AndroidUtil
import kotlin.math.abs

class PercentageCalculator {
    fun getPercentage(
        context: Context?,
        featureFlagName: String
    ): Int {
        return hashToPercent(
            getDeviceId2(
                context
            ) + featureFlagName
        )
    }

    fun getDeviceId2(context: Context?): String {
        return if (context == null) "" else AndroidUtil.getDeviceId(
            context
        )
    }

    fun hashToPercent(hash: String): Int {
        val length = hash.length
        var result = 0.0
        for (index in 0 until length) {
            // Each step computes result times 31 plus the character code, a polynomial string hash
            // kept as a double.
            result = hash[index].code + (result * BN_MAGIC_NUMBER - result)
        }
        return (abs(result) % 100).toInt()
    }

    companion object {
        private const val BN_MAGIC_NUMBER = 32.0
    }
}
