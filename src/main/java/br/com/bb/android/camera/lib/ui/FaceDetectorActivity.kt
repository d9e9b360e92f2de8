/*
 * Runs a front-camera face capture screen. Each time the camera provider LiveData emits, CameraX
 * preview and image analysis are bound, and every analyzed frame goes through a FaceAnalyzer into
 * a FrameAccumulator. The accumulator's listener updates the title and progress bar while frames
 * arrive. Once it delivers a list of frames, the listener stops the camera, exports the frames,
 * stores them in the FaceCaptureState singleton and finishes. Bind or export failures mark that
 * shared state as an error, so callers read the outcome from FaceCaptureState, not from an
 * activity result.
 */
package br.com.bb.android.camera.lib.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.common.MlKitException
import app.binding.ContentBinding
import app.capture.Frame
import app.capture.FaceAnalyzer
import app.capture.FaceCaptureState
import app.capture.FaceDetectionListener
import app.capture.FaceStatus
import app.capture.FrameAccumulator
import app.camera.CameraViewModel
import app.http2.ViewHelper
import analytics.AnalyticsDispatcher
import analytics.SelfieAnalyticsRepository
import camera.CameraErrorLookup
import camera.CameraSizeHelper
import camera.ImageExporter
import logging.Logger

class FaceDetectorActivity : AppCompatActivity() {

    private lateinit var binding: ContentBinding
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var faceAnalyzer: FaceAnalyzer? = null
    private val presenter by lazy { SelfieAnalyticsRepository() }
    /**
     * Wraps the same lazily created presenter, so both report through one
     * SelfieAnalyticsRepository.
     */
    private val tracker by lazy { AnalyticsDispatcher(presenter) }
    private var cameraSelector: CameraSelector? = null

    /**
     * Built with the FaceAnalyzer created in bindAnalysis, and its callbacks run on the main
     * executor that the analyzer uses, so they may touch views directly.
     */
    private val detector = FrameAccumulator(object : FaceDetectionListener {
        override fun onFacesDetected(images: ArrayList<Frame>) {
            try {
                tracker.trackCaptureFinish(this@FaceDetectorActivity)
                // Closes the analyzer and unbinds the camera before exporting, so no further
                // frames reach the accumulator during the export.
                stopAnalysis()
                tracker.trackStopCamera(this@FaceDetectorActivity)

                val imageExporter = ImageExporter()
                tracker.trackNewProcessor(this@FaceDetectorActivity)
                // Only the last frame becomes the still image, while the GIF is built from the
                // whole list.
                val base64Image: String? = imageExporter.findLastBase64(images)
                tracker.trackConvertImageToBase64(this@FaceDetectorActivity)
                val gif: String? = imageExporter.toGifBase64(this@FaceDetectorActivity, images)
                tracker.trackConvertImageToGif(this@FaceDetectorActivity)

                // finish() does not stop this method, so the result event below is still tracked.
                finishWithResult(base64Image, gif)
                tracker.trackSendResult(this@FaceDetectorActivity)
            } catch (e: Exception) {
                // Any export or tracking failure ends the capture as an error instead of leaving
                // the camera stopped on an open screen.
                failCapture(e)
            }
        }

        override fun onStatus(statusCodeFace: FaceStatus) {
            // statusMessage is a string resource id, resolved here on each status change.
            val message = getString(statusCodeFace.statusMessage)
            binding.title.text = message
            Logger.debugChunked("New Camera", message)
        }

        override fun onErrorCode(code: Int) {
            // The code is written straight into the progress bar as its progress value.
            binding.progressBar.progress = code
        }
    })

    /**
     * Para configurar a captura da camera
     */
    @ExperimentalGetImage
    fun observeCameraProvider() {
        // Called from every onResume. LiveData hands its current value to each new observer, so
        // every resume picks the front camera and rebinds as soon as a provider exists.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[CameraViewModel::class.java]
            .cameraProvider.observe(this) { provider ->
                cameraProvider = provider
                cameraSelector = selectFrontCamera()
                rebindCamera()
            }
    }

    @ExperimentalGetImage
    private fun rebindCamera() {
        val provider = cameraProvider ?: return
        // Clears earlier use cases. Preview is bound first, so its resolution fallback, or its
        // finish on error, happens before analysis is added.
        provider.unbindAll()
        bindPreview()
        bindAnalysis()
    }

    @ExperimentalGetImage
    private fun bindAnalysis() {
        // A fresh analyzer is made on every rebind, and stopAnalysis closes the one currently
        // held.
        faceAnalyzer = FaceAnalyzer(detector)
        val analysis = ImageAnalysis.Builder().build()
        imageAnalysis = analysis
        // Runs analysis on the main thread, which is where the listener callbacks above update the
        // UI.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)
        ) { imageProxy ->
            try {
                faceAnalyzer?.analyze(imageProxy)
            } catch (e: MlKitException) {
                // The error is only shown as a toast, so that frame is dropped and analysis
                // continues with later frames.
                Toast.makeText(
                    applicationContext,
                    e.localizedMessage, Toast.LENGTH_SHORT
                ).show()
            }
        }
        try {
            val selector = cameraSelector
            if (selector != null) {
                cameraProvider?.bindToLifecycle(
                    this,
                    selector, analysis
                )
            }
            tracker.trackEvent(this, AnalyticsDispatcher.AnalyticsEvent.ANALYSIS_USE_CASE)
        } catch (illegalStateException: IllegalArgumentException) {
            // Maps the exception message to a known camera error, then ends the screen with it.
            val error = CameraErrorLookup().findByMessage(illegalStateException.message)
            finishWithError(error)
        }
    }

    private fun bindPreview() {
        preview = Preview.Builder().build()
        preview?.setSurfaceProvider(binding.detailsBinding.preview.surfaceProvider)
        try {
            // If cameraSelector is null, !! throws, and that exception is not caught here.
            cameraProvider?.bindToLifecycle(
                this,
                cameraSelector!!, preview
            )
            tracker.trackEvent(this, AnalyticsDispatcher.AnalyticsEvent.PREVIEW_USE_CASE)
        } catch (illegalStateException: IllegalArgumentException) {
            tracker.trackBindError(this)
            // Tracked first, then routed to handleBindError, which may retry with other
            // resolutions.
            handleBindError(illegalStateException)
        }
    }

    private fun stopAnalysis() {
        try {
            // Closes the analyzer before unbinding all use cases. Both onPause and onFacesDetected
            // call this.
            faceAnalyzer?.close()
            cameraProvider?.unbindAll()
        } catch (illegalStateException: RuntimeException) {
           // Any RuntimeException is only tracked, so the caller goes on as if the unbind
           // succeeded.
           tracker.trackUnbindError(this)
        }
    }

    private fun finishWithResult(base64Image: String?, gif: String?) {
        // Stores both strings in the shared state before finishing, so whoever reads
        // FaceCaptureState finds them after the activity closes.
        FaceCaptureState.getInstance().setImages(
            base64Image,
            gif
        )
        finish()
    }

    private fun finishWithError(error: CameraErrorLookup.CameraError) {
        // Reports the message, then marks the shared state as an error and finishes.
        presenter.sendError(error.message, this)
        Intent().putExtra("error", error.message)
        FaceCaptureState.getInstance().error()
        finish()
    }

    private fun failCapture(ex: Exception) {
        presenter.sendFinishCaptureActivityTryCatch(this)
        reportError(ex)
        FaceCaptureState.getInstance().error()
        finish()
    }

    private fun reportError(ex: Exception) {
        // The message chain falls back step by step. For an exception whose message and localized
        // message are both null, the text becomes "onCaptureFinish. Error Type: class
        // java.lang.NullPointerException".
        val errorMessage = ex.message ?: ex.localizedMessage
            ?: ("onCaptureFinish. Error Type: " + ex.javaClass)
        presenter.sendError(errorMessage, this)
    }

    /**
     * Selects the front facing lens, falling back to [CameraSelector.DEFAULT_FRONT_CAMERA]
     * when the camera provider does not have it.
     */
    private fun selectFrontCamera(): CameraSelector {
        var cameraSelector =  CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
        val currentLens = CameraSelector.DEFAULT_FRONT_CAMERA
        // Falls back only when a provider is present and reports no camera for the built selector.
        // With no provider, the built selector is kept.
        if (cameraProvider != null && !cameraProvider!!.hasCamera(cameraSelector)) {
            cameraSelector = currentLens
        }
        return cameraSelector
    }

    private fun handleBindError(exception: IllegalArgumentException) {
        val errorMessage = exception.message
        val camError = CameraErrorLookup().findByMessage(errorMessage)

        // Only CONFIGURATION_NOT_SUPPORTED tries other resolutions. A successful fallback returns
        // without finishing, and rebindCamera then goes on to bind analysis.
        if (camError == CameraErrorLookup.CameraError.CONFIGURATION_NOT_SUPPORTED) {
            if (tryFallbackResolution()) {
                return
            }
        }

        finishWithError(camError)
    }

    /**
     * Percorre os tamanhos de saida suportados, tambem com largura e altura invertidas,
     * ate conseguir vincular o preview.
     */
    private fun tryFallbackResolution(): Boolean {
        val cameraSizeHelper = CameraSizeHelper()
        // Each size is tried twice. Because bindWithResolution also swaps its argument, a
        // 1920x1080 entry first targets 1080x1920, then 1920x1080. The first size that binds is
        // reported to analytics.
        val sizes = cameraSizeHelper.getOutputSizes2(this)

        for (size in sizes) {
            if (bindWithResolution(size)) {
                presenter.sendRetries(size, this)
                return true
            }

            // Tentar com orientação invertida
            val size2 = Size(size.height, size.width)
            if (bindWithResolution(size2)) {
                presenter.sendRetries(size2, this)
                return true
            }
        }
        return false
    }

    private fun bindWithResolution(size: Size): Boolean {
        // Inverte largura e altura
        val reversedSize = Size(size.height, size.width)
        val preview = Preview.Builder()
            .setTargetResolution(reversedSize)
            .build()
        this.preview = preview
        preview.setSurfaceProvider(binding.detailsBinding.preview.surfaceProvider)

        // Returns false only on IllegalArgumentException. When cameraProvider is null, the safe
        // call skips binding and true is still returned.
        return try {
            cameraProvider?.bindToLifecycle(
                this,
                cameraSelector!!,
                preview
            )
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ViewHelper runs before super in every lifecycle override here.
        ViewHelper.onCreateSetup(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        binding = ContentBinding.inflate(layoutInflater)
        val binderView = binding.getRoot()
        setContentView(binderView)
        // Closing with the X resets the shared state, so no stale images or errors survive the
        // exit.
        ViewHelper.setOnClick(binding.image) { view: View? ->
            FaceCaptureState.getInstance().reset()
            tracker.trackUserCloseClickingOnX(this@FaceDetectorActivity)
            finish()
        }
    }

    override fun onBackPressed() {
        // Leaving with back also resets the shared state before the default back handling finishes
        // the activity.
        FaceCaptureState.getInstance().reset()
        tracker.trackUserCloseByPressingBack(this)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        ViewHelper.applyConfiguration(this, newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        ViewHelper.onDestroyCleanup(this)
        super.onDestroy()
    }

    override fun onPause() {
        ViewHelper.onPauseCleanup(this)
        val state = FaceCaptureState.getInstance()
        // When pausing with neither a result nor an error, the exit is tracked as a close and the
        // shared state is set through setMultipleFaces.
        if (!state.isReady() && !state.isError()) {
            tracker.trackUserCloseClickingOnX(this)
            state.setMultipleFaces()
        }
        super.onPause()
        // The camera is released after super.onPause, and onResume rebinds it through
        // observeCameraProvider.
        stopAnalysis()
    }

    override fun onRestart() {
        ViewHelper.onRestartCleanup(this)
        super.onRestart()
    }

    @ExperimentalGetImage
    override fun onResume() {
        ViewHelper.onResumeSetup(this)
        super.onResume()
        tracker.trackOnResume(this)
        // Starts observing only once the activity is resumed, so camera binding follows each
        // resume.
        observeCameraProvider()
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
        }
        val actionBar = actionBar
        actionBar?.hide()
    }

    override fun onStart() {
        ViewHelper.onStartSetup(this)
        super.onStart()
    }

    override fun onStop() {
        ViewHelper.onStopCleanup(this)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        ViewHelper.dispatchTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

}
