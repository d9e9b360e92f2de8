/*
 * Rates image sharpness as the variance of a Laplacian-filtered copy of a bitmap; sharp edges
 * spread the filter's values widely, so blurrier frames score lower.
 */
package camera

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.imgproc.Imgproc
import kotlin.math.pow

class BlurChecker {

    init {
        System.loadLibrary("opencv_java3")
        System.loadLibrary("Scanner")
    }

    fun getBlurScore(bitmap: Bitmap): Double{
        val matDest = Mat()
        val matSrc = Mat()
        var matDest2 = Mat()
        Utils.bitmapToMat(bitmap, matSrc)
        Imgproc.cvtColor(matSrc, matDest2, 6)
        Imgproc.Laplacian(matDest2, matDest, 3)
        val matMean = MatOfDouble()
        val matDev = MatOfDouble()
        Core.meanStdDev(matDest, matMean, matDev)
        // Variance is the squared standard deviation: a deviation of 12 scores 144.
        return (matDev.get(0, 0)[0].pow(2))

    }
}
