/*
 * Shows the image held in the FaceCaptureState singleton and lets the user accept it with
 * RESULT_OK or reject it with RESULT_CANCELED, sending matching analytics. If no ready capture
 * exists, the screen closes at once without setting a result.
 */
package br.com.bb.android.camera.lib.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.ButtonsBinding
import app.capture.FaceCaptureState
import app.camera.CameraImageUtils
import app.http2.ViewHelper
import analytics.SelfieAnalyticsRepository
import logging.Logger

class PreviewActivity : AppCompatActivity() {

    private lateinit var binding: ButtonsBinding
    private val presenter by lazy { SelfieAnalyticsRepository() }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewHelper.onCreateSetup(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        binding = ButtonsBinding.inflate(layoutInflater)
        val binderView = binding.getRoot()
        setContentView(binderView)
        val state = FaceCaptureState.getInstance()
        // Without a ready state there is no image to decode, so the activity finishes before any
        // view is wired up. The caller then gets the default RESULT_CANCELED.
        if (!state.isReady()) {
            Logger.error("PreviewActivity", "Nenhuma imagem passada como parâmetro")
            finish()
            return
        }
        // The base64 image is decoded into a sampled bitmap, with 2048 passed to the decoder.
        val bitmap = CameraImageUtils.decodeSampledBitmap(state.getImageBase64(), 2048)
        binding.icon.setImageBitmap(bitmap)
        // The second button accepts the image: the result is set before finish so the caller
        // receives RESULT_OK.
        ViewHelper.setOnClick(binding.secondButton) { view: View ->
            setResult(RESULT_OK)
            presenter.sendUserAcceptedPreview(this@PreviewActivity)
            finish()
        }
        // The first button rejects the image. The caller can use RESULT_CANCELED to start a new
        // capture.
        ViewHelper.setOnClick(binding.firstButton) { view: View ->
            setResult(RESULT_CANCELED)
            presenter.sendUserCanceledPreview(this@PreviewActivity)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back counts as a cancel in analytics. No result is set, so the caller receives the
        // default RESULT_CANCELED.
        presenter.sendUserCanceledPreview(this)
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
        super.onPause()
    }

    override fun onRestart() {
        ViewHelper.onRestartCleanup(this)
        super.onRestart()
    }

    override fun onResume() {
        ViewHelper.onResumeSetup(this)
        super.onResume()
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
