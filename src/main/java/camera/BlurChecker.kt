package camera

import android.graphics.Bitmap
import geometry.CvMatrix
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import kotlin.math.pow

class BlurChecker {

    /**
     * Runs on every construction and must finish before getBlurScore uses any native code.
     */
    init {
        System.loadLibrary("opencv_java3")
        System.loadLibrary("Scanner")
    }

    fun getBlurScore(bitmap: Bitmap): Double{
        val matDest = Mat()
        val matSrc = Mat()
        var matDest2 = Mat()
        Utils.a(bitmap, matSrc)
        Imgproc.b(matSrc, matDest2, 6)
        Imgproc.a(matDest2, matDest, 3)
        val matMean = CvMatrix()
        val matDev = CvMatrix()
        Core.g(matDest, matMean, matDev)
        // Squares the first value of matDev at (0, 0), so the score is never negative.
        return (matDev.e(0, 0)[0].pow(2))

    }
}
