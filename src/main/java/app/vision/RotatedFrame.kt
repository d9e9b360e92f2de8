package app.vision

import android.annotation.SuppressLint
import android.media.Image
import androidx.camera.core.ImageProxy
import geometry.Point2D

/**
 * Representa um frame capturado por um [ImageProxy] com base na rotação da imagem da câmera.
 *
 * Esta classe encapsula um frame da câmera e oferece propriedades derivadas com considerações
 * de rotação aplicadas, como largura e altura corrigidas e o ponto central da imagem.
 *
 * @param imageProxy o frame atual obtido pela API do CameraX, contendo imagem e metadados.
 */
class RotatedFrame(private val imageProxy: ImageProxy) {

    /**
     * Retorna a largura ajustada da imagem, levando em conta a rotação fornecida pela câmera:
     * - 90° e 270° invertem largura/altura
     * - Outras rotações mantêm largura original
     */
    private val rotatedWidth: Int
        get() = when (imageProxy.imageInfo.rotationDegrees) {
            // At 90 or 270 degrees the sensor's width and height swap. A 640x480 buffer at 90
            // degrees reports width 480 and height 640.
            90, 270 -> imageProxy.height
            else -> imageProxy.width
        }

    /**
     * Retorna a altura ajustada da imagem, levando em conta a rotação fornecida pela câmera.
     */
    private val rotatedHeight: Int
        get() = when (imageProxy.imageInfo.rotationDegrees) {
            // This must mirror rotatedWidth, or the center point ends up on the wrong axis.
            90, 270 -> imageProxy.width
            else -> imageProxy.height
        }

    /**
     * Frame bruto fornecido pelo [ImageProxy].
     */
    @SuppressLint("UnsafeOptInUsageError")
    val image: Image? = imageProxy.image

    /**
     * Retorna o ponto central da imagem rotacionada.
     *
     * @return coordenadas (x, y) do centro da imagem rotacionada, calculadas com divisão inteira.
     */
    val centerPoint: Point2D
        get() = Point2D((rotatedWidth / 2).toFloat(), (rotatedHeight / 2).toFloat())
}
