/*
 * Helps size camera output. One method lists the preview sizes supported by a camera facing the
 * given direction. The other fits a width and height within a bound while keeping their ratio.
 */
package camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size

class CameraSizeHelper {

    fun getOutputSizes2(context: Context, lensFacing: Int = CameraCharacteristics.LENS_FACING_FRONT): Array<Size> {
        val manager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIds = manager.cameraIdList

        // Uses the first camera whose lens direction matches; if none matches, an empty array is
        // returned.
        for (cameraId in cameraIds) {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            if (characteristics!!.get(CameraCharacteristics.LENS_FACING)!! == lensFacing) {
                val configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                return configurationMap!!.getOutputSizes(SurfaceTexture::class.java)
            }
        }

        return arrayOf()
    }

    // Scales so that the longer side equals maxSize, keeping the aspect ratio
    fun scaleSize(width: Int, height: Int, maxSize: Int) : ScaledSize{
        if(width == 0 && height ==0) {
            return ScaledSize(0, 0)
        }
        // Example with maxSize 400: 1920x1080 becomes 400 by 1080*400/1920 = 225. Integer division
        // truncates any fraction.
        if(width >= height){
            val scaledHeight = height * maxSize / width
            return ScaledSize(maxSize, scaledHeight)
        } else {
            val scaledWidth = width * maxSize / height
            return ScaledSize(scaledWidth, maxSize)
        }
    }
}
