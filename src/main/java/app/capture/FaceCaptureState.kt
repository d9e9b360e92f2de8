/*
 * Holds, in one process-wide instance reached through getInstance, the outcome of a face capture:
 * a state code, an image string and a video URL. Each mutator sets the state and overwrites both
 * strings together, and in the idle state all three is-checks return false.
 */
package app.capture

class FaceCaptureState {

    private var _state: Int = STATE_IDLE
    private var _imageBase64: String = ""
    private var _videoUrl: String = ""

    fun getImageBase64(): String = _imageBase64
    fun getVideoUrl(): String = _videoUrl

    fun clear() {
        _state = STATE_IDLE
        _imageBase64 = ""
        _videoUrl = ""
    }

    fun error() {
        _state = STATE_ERROR
        _imageBase64 = ""
        _videoUrl = ""
    }

    /**
     * Null arguments are stored as empty strings, so the getters never return null.
     */
    fun setImages(imageBase64: String?, videoUrl: String?) {
        _state = STATE_READY
        _imageBase64 = imageBase64 ?: ""
        _videoUrl = videoUrl ?: ""
    }

    fun reset() {
        clear()
    }

    fun setMultipleFaces() {
        _state = STATE_MULTIPLE_FACES
        _imageBase64 = ""
        _videoUrl = ""
    }

    fun isMultipleFaces(): Boolean = _state == STATE_MULTIPLE_FACES

    fun isError(): Boolean = _state == STATE_ERROR

    fun isReady(): Boolean = _state == STATE_READY

    companion object {
        private const val STATE_IDLE = -1
        private const val STATE_ERROR = -2
        private const val STATE_READY = 0
        private const val STATE_MULTIPLE_FACES = -3

        private val instance: FaceCaptureState = FaceCaptureState()

        @JvmStatic
        fun getInstance(): FaceCaptureState = instance
    }
}
