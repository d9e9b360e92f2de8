/*
 * Holds a camera frame's bitmap, converted once when the Frame is built; the bitmap may be null.
 */
package app.capture

import android.graphics.Bitmap
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import app.camera.CameraImageUtils.toBitmap

@ExperimentalGetImage
class Frame(imageProxy: ImageProxy, private val width: Int, private val height: Int) {
    val bitmap: Bitmap? = toBitmap(imageProxy)
}
