package app.vision

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark
import geometry.Point2D

/**
 * Encapsulamento leve de algumas informações de geometria facial extraídas do modelo ML Kit.
 *
 * Esta classe armazena:
 * - A instância original de [Face] fornecida pela biblioteca ML Kit.
 * - Os ângulos de rotação da cabeça no eixo Y (rotação lateral esquerda/direita) e Z (inclinação lateral).
 *
 * ⚠️ Observações:
 * - A rotação vertical (X) não é utilizada.
 *
 * @param face objeto [Face] fornecido pela ML Kit Vision, contendo os dados de detecção facial.
 */
class FaceGeometry(val face: Face) {

    /**
     * Ângulo de rotação da cabeça no eixo Y.
     * Representa o quanto a cabeça está virada para a esquerda ou direita.
     */
    val headEulerAngleY: Float = face.headEulerAngleY

    /**
     * Ângulo de rotação da cabeça no eixo Z.
     * Representa o quanto a cabeça está inclinada lateralmente (e.g., orelha em direção ao ombro).
     */
    val headEulerAngleZ: Float = face.headEulerAngleZ

    /**
     * Retorna o landmark facial correspondente ao tipo especificado.
     *
     * Os tipos válidos incluem constantes de [FaceLandmark], como:
     * - [FaceLandmark.RIGHT_EYE]
     * - [FaceLandmark.LEFT_EYE]
     * - [FaceLandmark.NOSE_BASE]
     * - [FaceLandmark.MOUTH_LEFT], etc.
     *
     * @param type tipo de landmark desejado.
     * @return Instância de [FaceLandmark], ou null se o ponto não estiver presente na face.
     */
    fun getLandmark(@FaceLandmark.LandmarkType type: Int): FaceLandmark? = face.getLandmark(type)

    /**
     * Retorna a posição 2D do olho direito baseado no landmark `[FaceLandmark.RIGHT_EYE]`.
     * Retorna (0, 0) se o landmark ou sua posição não estiverem presentes.
     */
    val rightEyePoint: Point2D
        get() = getLandmark(FaceLandmark.RIGHT_EYE)?.position?.let { Point2D(it) } ?: Point2D(0f, 0f)

    /**
     * Retorna a posição 2D do olho esquerdo baseado no landmark `[FaceLandmark.LEFT_EYE]`.
     * Retorna (0, 0) se o landmark ou sua posição não estiverem presentes.
     */
    val leftEyePoint: Point2D
        get() = getLandmark(FaceLandmark.LEFT_EYE)?.position?.let { Point2D(it) } ?: Point2D(0f, 0f)

    /**
     * Retorna a posição 2D da base do nariz baseado no landmark `[FaceLandmark.NOSE_BASE]`.
     * Retorna (0, 0) se o landmark ou sua posição não estiverem presentes.
     */
    val nosePoint: Point2D
        get() = getLandmark(FaceLandmark.NOSE_BASE)?.position?.let { Point2D(it) } ?: Point2D(0f, 0f)
}
