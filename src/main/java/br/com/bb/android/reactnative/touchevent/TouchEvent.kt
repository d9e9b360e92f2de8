/*
 * Holds a touch position and turns it into a ReadableMap with touchX and touchY as strings.
 */
package br.com.bb.android.reactnative.touchevent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal class TouchEvent(
    private val touchX: Float,
    private val touchY: Float,
) {

    fun asReadableMap(): ReadableMap =
        Arguments.createMap().apply {
            // The pattern gives one to eight decimals, and Locale.ROOT keeps the separator a dot.
            // For example, 12f becomes "12.0" and 3.25f becomes "3.25".
            val formatter = DecimalFormat("0.0#######", DecimalFormatSymbols(Locale.ROOT))
            putString("touchX", formatter.format(touchX))
            putString("touchY", formatter.format(touchY))
        }
}
