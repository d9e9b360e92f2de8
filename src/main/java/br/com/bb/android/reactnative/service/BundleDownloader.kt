/*
 * Downloads and installs a React Native bundle in a background IntentService and reports results
 * as MessageEvent posts on the default EventBus. onStartCommand counts queued intents.
 * onHandleIntent lowers that count, builds a BundleReactNative from the intent extras and calls
 * installBundle, which asks BundleService for the download. A connection failure or a failed
 * install hands over to retryDownloadBundle, which downloads once more and broadcasts whatever it
 * gets, with no further retry. The onFinish callbacks and onHandleIntent end by calling
 * stopSelfIfAllowed, which stops the service only when the waiting count is zero.
 */
package br.com.bb.android.reactnative.service

import android.app.IntentService
import android.app.Service
import android.content.Intent
import androidx.annotation.VisibleForTesting
import br.com.bb.android.reactnative.interfaces.CompletionCallbackWithResponseBody
import br.com.bb.android.reactnative.manager.BundleManager
import br.com.bb.android.reactnative.model.BundleReactNative
import br.com.bb.android.reactnative.nativemodules.MessageEvent
import extensions.getRequiredStringExtraOrDefault
import extensions.messageWithLocation
import logging.Logger
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

internal class BundleDownloader : IntentService("BundleDownloader") {

    companion object {
        const val TAG = "BundleDownloader"
    }

    /**
     * Counts started intents not yet handled: it goes up in onStartCommand and down when
     * onHandleIntent begins. For example, two starts give 2, and the first onHandleIntent drops it
     * to 1, so stopSelfIfAllowed keeps the service alive for the second.
     */
    private var waitingIntentCount: Int = 0
    /**
     * Compared with the bundle's hash in installBundle. Outside the "producao" environment, a
     * match sends the bundle to installSelectedBundle instead of installDownloadedBundle.
     */
    private val selectedBundleHash: String = "0dc2184cf80646b9a413be1d8ee1deaa"

    /**
     * The bundle name comes from the intent's bundleName extra. It is empty when the intent or the
     * extra is null.
     */
    internal fun broadcast(code: DownloadBundleReturnCode, intent: Intent? = null, message: String = "") {
        val bundleName = intent?.getStringExtra("bundleName") ?: ""
        EventBus.getDefault().post(MessageEvent(bundleName, code, message))
    }

    private fun installBundle(bundleProperties: BundleReactNative, intent: Intent) {
        BundleService().downloadBundle(
            bundleProperties.url,
            bundleProperties.environment,
            object : CompletionCallbackWithResponseBody {
                // A first connection failure is only logged here. Its result is broadcast later by
                // retryDownloadBundle.
                override fun onFailure(throwable: Throwable) {
                    Logger.errorWithThrowable(TAG, "Não foi possivel conectar ao servidor de bundles ${throwable.messageWithLocation()}", throwable)
                    // Tentativa de download novamente, quando houver falha de conexão, sempre fazemos uma segunda tentativa.
                    retryDownloadBundle(bundleProperties, intent)
                }

                override fun onFinish(body: ResponseBody) {
                    try {
                        // On the selected-bundle path, the install result is broadcast as it is,
                        // with no retry, even when it is not SUCCESS.
                        if (bundleProperties.environment != "producao" &&
                            bundleProperties.hash.equals(selectedBundleHash)
                        ) {
                            broadcast(BundleManager().installSelectedBundle(bundleProperties, body), intent)
                        } else {
                            val finalResult = BundleManager().installDownloadedBundle(bundleProperties, body)
                            if (finalResult == DownloadBundleReturnCode.SUCCESS) {
                                broadcast(finalResult, intent)
                            } else {
                                // Any result from installDownloadedBundle other than SUCCESS gets
                                // one more download. Nothing is broadcast on this path until the
                                // retry finishes.
                                retryDownloadBundle(bundleProperties, intent)
                            }
                        }
                    } catch (e: Exception) {
                        val msgException = "Não foi possível baixar o bundle: ${e.messageWithLocation()}"
                        Logger.errorWithThrowable(TAG, msgException, e)
                        // Any exception, including one from installSelectedBundle, removes the
                        // downloaded bundle by name and is reported as DOWNLOAD_ERROR with the
                        // logged message.
                        BundleManager.removeDownloadedBundle(bundleProperties.name)
                        broadcast(DownloadBundleReturnCode.DOWNLOAD_ERROR, intent, msgException)
                    } finally {
                        stopSelfIfAllowed()
                    }
                }
            }
        )
    }

    @VisibleForTesting
    internal fun retryDownloadBundle(bundleProperties: BundleReactNative, intent: Intent) {
        // Removes what the first attempt left before downloading again. This second attempt never
        // calls itself, so each of its outcomes ends in a broadcast.
        BundleManager.removeDownloadedBundle(bundleProperties.name)

        BundleService().downloadBundle(
            bundleProperties.url,
            bundleProperties.environment,
            object : CompletionCallbackWithResponseBody {
                override fun onFailure(throwable: Throwable) {
                    val msgException = "Não foi possivel conectar ao servidor de bundles, mesmo em uma segunda tentativa: ${throwable.messageWithLocation()}"
                    Logger.errorWithThrowable(TAG, msgException, throwable)
                    BundleManager.removeDownloadedBundle(bundleProperties.name)
                    broadcast(DownloadBundleReturnCode.DOWNLOAD_ERROR, intent, msgException)
                }

                override fun onFinish(body: ResponseBody) {
                    try {
                        val result = BundleManager()
                            .installDownloadedBundle(bundleProperties, body)
                        // Turns the install result into a detail message. SUCCESS gets an empty
                        // message, and every code other than the writing or hash error shares a
                        // generic one. The code itself is broadcast even when it is not SUCCESS.
                        val messageDetail = when (result) {
                            DownloadBundleReturnCode.SUCCESS -> ""
                            DownloadBundleReturnCode.WRITING_ERROR -> "Falha ao gravar o bundle em disco"
                            DownloadBundleReturnCode.HASH_ERROR -> "Falha ao validar o hash do bundle"
                            else -> "Falha desconhecida ao instalar o bundle"
                        }
                        broadcast(result, intent, messageDetail)
                    } catch (e: Exception) {
                        val msgException = "Ocorreu um erro ao tentar baixar e instalar novamente o bundle ${e.messageWithLocation()}"
                        Logger.errorWithThrowable(TAG, msgException, e)
                        BundleManager.removeDownloadedBundle(bundleProperties.name)
                        broadcast(DownloadBundleReturnCode.DOWNLOAD_ERROR, intent, msgException)
                    } finally {
                        stopSelfIfAllowed()
                    }
                }
            }
        )
    }

    @VisibleForTesting
    internal fun stopSelfIfAllowed() {
        // With the count above zero, the service keeps running so the queued intents are still
        // handled.
        if (waitingIntentCount == 0) {
            stopSelf()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // The count is lowered before the null check, so a null intent still counts as handled.
        waitingIntentCount--
        intent?.let {
            try {
                // An IllegalArgumentException raised while reading the required extras or starting
                // the install is reported as REQUIRED_FIELD_NOT_FOUND.
                val bundleProperties = BundleReactNative(
                    intent.getRequiredStringExtraOrDefault("bundleName"),
                    intent.getRequiredStringExtraOrDefault("bundleHash"),
                    url = intent.getRequiredStringExtraOrDefault("bundleUrl"),
                    json = intent.getRequiredStringExtraOrDefault("bundleJson"),
                    environment = intent.getRequiredStringExtraOrDefault("environment")
                )

                installBundle(bundleProperties, intent)
            } catch (iaEx: IllegalArgumentException) {
                broadcast(DownloadBundleReturnCode.REQUIRED_FIELD_NOT_FOUND, intent, iaEx.messageWithLocation())
            } catch (ie: InterruptedException) { // pode ser causado por falha de conexão
                broadcast(DownloadBundleReturnCode.INTERRUPTED, intent, "Falha de conexão: ${ie.messageWithLocation()}")
                // Sets the interrupt flag again, because it is cleared when InterruptedException
                // is thrown, so later code on this worker thread can still see it.
                Thread.currentThread().interrupt() // reflag da interrupção
            } catch (e: Exception) {
                val msgException = "Ocorreu um erro no processo de baixar o bundle em background: ${e.messageWithLocation()}"
                Logger.errorWithThrowable(TAG, msgException, e)
                broadcast(DownloadBundleReturnCode.UNKNOWN_ERROR, intent, msgException)
            } finally {
                stopSelfIfAllowed()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is counted before super queues it, so the worker cannot see a zero count and
        // stop the service while this intent is still pending.
        waitingIntentCount++
        super.onStartCommand(intent, flags, startId)
        // Overrides the value that super returns. The system restarts the service and redelivers
        // the intent if the process is killed while the intent is pending.
        return Service.START_REDELIVER_INTENT
    }
}
