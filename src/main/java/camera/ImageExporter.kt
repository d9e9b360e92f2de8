/*
 * Turns a list of captured frames into Base64 text: either the last frame that has a bitmap, as a
 * JPEG, or all frames with bitmaps, as a GIF.
 */
package camera

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ExperimentalGetImage
import app.camera.CameraImageUtils
import app.capture.Frame

class ImageExporter {

    @ExperimentalGetImage
    fun findLastBase64(arrayList: ArrayList<Frame>) : String? {
        return CameraImageUtils.encodeJpegBase64(arrayList.last { it.bitmap != null }.bitmap)
    }

    @ExperimentalGetImage
    fun toGifBase64(context: Context, arrayList: ArrayList<Frame>) : String? {
        val bitmapList = ArrayList<Bitmap>()
        arrayList.forEach(){ it.bitmap?.let { it1 -> bitmapList.add(it1) } }
        if(bitmapList.isEmpty()){
            return ""
        }
        // Every GIF frame is sized from the first bitmap, with its longer side set to 400.
        val scaledSize = CameraSizeHelper().scaleSize(bitmapList.first().width, bitmapList.first().height,  400)
        return CameraImageUtils.saveGif(bitmapList, scaledSize.width, scaledSize.height, context)?.let { CameraImageUtils.readFileBase64(it) }
    }


}
